/*
 * Implements BlockModelDao with SQL on the ChatModel and BackupFileModel tables. Reads go through
 * query, which binds String and Boolean arguments to a pooled RoomSQLiteQuery, and through
 * chatModels, which turns each cursor row into a ChatModel and always frees the cursor and the
 * statement. Writes each run in their own transaction, using the adapters built in the constructor
 * to bind an entity's fields to numbered placeholders.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.database;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BlockModelDao on Room's runtime, written by hand in the form Room's processor gives, since the
 * processor cannot run beside the checked-in AppDatabase_Impl.
 */
public class BlockModelDao_Impl implements BlockModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatModel;

  private final EntityInsertionAdapter __insertionAdapterOfBackupFileModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BlockModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Shared by insert and insertAll. INSERT OR REPLACE means a row with the same id is replaced
    // instead of the insert failing.
    this.__insertionAdapterOfChatModel = new EntityInsertionAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new ChatModel gets the next rowid, while one
        // with a stored id overwrites that row.
        return "INSERT OR REPLACE INTO `ChatModel`(`id`,`name`,`text`,`isSelected`,`pack`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        bindChatModel(stmt, value);
      }
    };
    this.__insertionAdapterOfBackupFileModel = new EntityInsertionAdapter<BackupFileModel>(__db) {
      @Override
      public String createQuery() {
        // A row with the same name and path breaks the unique index just as a matching id does,
        // and is replaced, so recording a file again does not add a second row.
        return "INSERT OR REPLACE INTO `BackupFileModel`(`id`,`name`,`path`,`isUploaded`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackupFileModel value) {
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getName());
        bindString(stmt, 3, value.getPath());
        stmt.bindLong(4, value.isUploaded() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfChatModel = new EntityDeletionOrUpdateAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChatModel = new EntityDeletionOrUpdateAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: as placeholder 1 to set it and as placeholder 6 to find the row.
        return "UPDATE OR ABORT `ChatModel` SET `id` = ?,`name` = ?,`text` = ?,`isSelected` = ?,`pack` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        bindChatModel(stmt, value);
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // id!=0 matches every stored row, since ids assigned on insert start above 0.
        return "DELETE FROM ChatModel WHERE id!=0";
      }
    };
  }

  /**
   * Null values become SQL NULL. In a WHERE name = ? comparison NULL matches no row, so a null
   * name finds nothing.
   */
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Binds placeholders 1 to 5 in the column order that both the insert and the update queries
   * list.
   */
  private static void bindChatModel(SupportSQLiteStatement stmt, ChatModel value) {
    stmt.bindLong(1, value.getId());
    bindString(stmt, 2, value.getName());
    bindString(stmt, 3, value.getText());
    stmt.bindLong(4, value.isSelected() ? 1 : 0);
    bindString(stmt, 5, value.getPack());
  }

  /**
   * Columns are looked up by name, so a missing column throws rather than reading the wrong one.
   * isSelected comes back true for any non-zero value.
   */
  private static ChatModel __entityCursorConverter_ChatModel(Cursor cursor) {
    final ChatModel _entity = new ChatModel();
    _entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
    _entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    _entity.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
    _entity.setSelected(cursor.getInt(cursor.getColumnIndexOrThrow("isSelected")) != 0);
    _entity.setPack(cursor.getString(cursor.getColumnIndexOrThrow("pack")));
    return _entity;
  }

  private static BackupFileModel __entityCursorConverter_BackupFileModel(Cursor cursor) {
    final BackupFileModel _entity = new BackupFileModel();
    _entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
    _entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    _entity.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
    _entity.setUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isUploaded")) != 0);
    return _entity;
  }

  /**
   * Placeholders are 1-based, hence _i + 1. Only Boolean and String arguments are expected, since
   * any other type fails the String cast; for example, query(sql, true) binds 1 to placeholder 1.
   */
  private static RoomSQLiteQuery query(String _sql, Object... args) {
    // acquire takes a statement from Room's pool, and the caller must release it once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int _i = 0; _i < args.length; _i++) {
      if (args[_i] instanceof Boolean) {
        _statement.bindLong(_i + 1, (Boolean) args[_i] ? 1 : 0);
      } else {
        bindString(_statement, _i + 1, (String) args[_i]);
      }
    }
    return _statement;
  }

  private List<ChatModel> chatModels(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_ChatModel(_cursor));
      }
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and the pooled statement from leaking
      // when a row conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  private void insertChatModels(Iterable<ChatModel> entities) {
    // Each write opens its own transaction. endTransaction rolls back unless
    // setTransactionSuccessful ran, so an exception partway through a list insert stores none of
    // the list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatModel.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BackupFileModel> findFile(String name, String path) {
    final RoomSQLiteQuery _statement = query("SELECT * FROM backupfilemodel WHERE name = ? AND path=?", name, path);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<BackupFileModel> _result = new ArrayList<BackupFileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BackupFileModel(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatModel> findAll() {
    return chatModels(query("SELECT * FROM ChatModel"));
  }

  @Override
  public ChatModel find(String name) {
    final List<ChatModel> _result = chatModels(query("SELECT * FROM ChatModel WHERE name = ?", name));
    // Several rows can share a name. With no ORDER BY, which one comes first is up to SQLite, and
    // no match gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = query("SELECT COUNT(*) FROM ChatModel");
    final Cursor _cursor = __db.query(_statement);
    try {
      // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatModel> findPackageAll(String pack) {
    return chatModels(query("SELECT * FROM ChatModel WHERE pack = ?", pack));
  }

  @Override
  public int update(ChatModel chatModel) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has this id, 1 otherwise.
      _total += __updateAdapterOfChatModel.handle(chatModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChatModel chatModel) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfChatModel.handle(chatModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatModel> findAll(String name) {
    return chatModels(query("SELECT * FROM ChatModel WHERE name = ?", name));
  }

  @Override
  public List<ChatModel> findAll(String name, String pack) {
    return chatModels(query("SELECT * FROM ChatModel WHERE name = ? AND pack=?", name, pack));
  }

  @Override
  public void insertAll(ChatModel chatModel) {
    insertChatModels(Collections.singletonList(chatModel));
  }

  @Override
  public void insert(List<ChatModel> chatModels) {
    insertChatModels(chatModels);
  }

  @Override
  public void insert(ChatModel chatModel) {
    insertChatModels(Collections.singletonList(chatModel));
  }

  @Override
  public void insert(BackupFileModel backupFileModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackupFileModel.insert(backupFileModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatModel> findDelete(boolean isSelected) {
    // The Boolean binds as 1 or 0, matching how isSelected is stored.
    return chatModels(query("SELECT * FROM ChatModel WHERE isSelected = ?", isSelected));
  }

  @Override
  public void Delete() {
    // The shared statement is acquired before the transaction and released in finally, so the next
    // call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
