/*
 * Implements AppDatabase for Room. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops and checks the ChatModel and BackupFileModel tables, then hands that callback to the
 * configured SQLite helper factory. The open callback stores the opened database and starts change
 * tracking before any user callbacks run. clearAllTables empties both tables in one transaction.
 * blockModelDao lazily builds a single DAO shared by all callers of this database.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

 public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked null check in blockModelDao only sees a fully constructed DAO
   * published by another thread.
   */
  private volatile BlockModelDao _blockModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version. The two trailing strings are the
    // expected identity hash and a legacy hash, which RoomOpenHelper compares with
    // room_master_table on open to detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `text` TEXT, `isSelected` INTEGER NOT NULL, `pack` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BackupFileModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `isUploaded` INTEGER NOT NULL)");
        // Unique over the pair, so a second BackupFileModel with the same name and path conflicts,
        // and the DAO's REPLACE strategy then removes the old row.
        _db.execSQL("CREATE UNIQUE INDEX `index_BackupFileModel_name_path` ON `BackupFileModel` (`name`, `path`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity hash for later opens to verify; INSERT OR REPLACE keeps it
        // to a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0c5a249fecfe515ce6a92edd0886aa97\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when the schema is rebuilt without a migration; createAllTables then recreates
        // both tables empty.
        _db.execSQL("DROP TABLE IF EXISTS `ChatModel`");
        _db.execSQL("DROP TABLE IF EXISTS `BackupFileModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the user callbacks run, so their queries go through a ready database with
        // change tracking already active.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. Each table's expected columns, keys and indices are compared with
      // what TableInfo.read finds in the file, and any difference throws rather than opening a
      // mismatched schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChatModel = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, type, not-null flag and primary key position: id is the only
        // key column, at position 1, and every other column uses 0.
        _columnsChatModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChatModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChatModel.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsChatModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsChatModel.put("pack", new TableInfo.Column("pack", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatModel = new TableInfo("ChatModel", _columnsChatModel, _foreignKeysChatModel, _indicesChatModel);
        final TableInfo _existingChatModel = TableInfo.read(_db, "ChatModel");
        if (! _infoChatModel.equals(_existingChatModel)) {
          throw new IllegalStateException("Migration didn't properly handle ChatModel(com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel).\n"
                  + " Expected:\n" + _infoChatModel + "\n"
                  + " Found:\n" + _existingChatModel);
        }
        final HashMap<String, TableInfo.Column> _columnsBackupFileModel = new HashMap<String, TableInfo.Column>(4);
        _columnsBackupFileModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBackupFileModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBackupFileModel.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsBackupFileModel.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupFileModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackupFileModel = new HashSet<TableInfo.Index>(1);
        // The index must also match by name, uniqueness and column order, name first and then
        // path.
        _indicesBackupFileModel.add(new TableInfo.Index("index_BackupFileModel_name_path", true, Arrays.asList("name", "path")));
        final TableInfo _infoBackupFileModel = new TableInfo("BackupFileModel", _columnsBackupFileModel, _foreignKeysBackupFileModel, _indicesBackupFileModel);
        final TableInfo _existingBackupFileModel = TableInfo.read(_db, "BackupFileModel");
        if (! _infoBackupFileModel.equals(_existingBackupFileModel)) {
          throw new IllegalStateException("Migration didn't properly handle BackupFileModel(com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel).\n"
                  + " Expected:\n" + _infoBackupFileModel + "\n"
                  + " Found:\n" + _existingBackupFileModel);
        }
      }
    }, "0c5a249fecfe515ce6a92edd0886aa97", "664254185e88077cacaa8d3d904533f7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registering both table names lets observers of either table be notified after writes made
    // through this database.
    return new InvalidationTracker(this, "ChatModel","BackupFileModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatModel`");
      _db.execSQL("DELETE FROM `BackupFileModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file before VACUUM rebuilds it;
      // close releases the cursor.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller still holds an outer
      // transaction after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BlockModelDao blockModelDao() {
    // Fast path with no lock once the DAO exists; the second check inside the lock stops two
    // threads from each creating one.
    if (_blockModelDao != null) {
      return _blockModelDao;
    } else {
      synchronized(this) {
        if(_blockModelDao == null) {
          _blockModelDao = new BlockModelDao_Impl(this);
        }
        return _blockModelDao;
      }
    }
  }
}
