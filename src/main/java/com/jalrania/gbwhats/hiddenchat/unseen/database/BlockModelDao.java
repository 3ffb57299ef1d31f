/*
 * Declares the reads and writes the app runs against the ChatModel and BackupFileModel tables;
 * Room supplies the implementation through AppDatabase.blockModelDao. Every insert uses REPLACE,
 * so a row that clashes on the primary key replaces the old one. For BackupFileModel, a clash on
 * the unique name and path pair does the same.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;

import java.util.List;

@Dao
public interface BlockModelDao {
    /**
     * The lower-case table name still matches because SQLite ignores case in identifiers. A null
     * argument matches no row, since = never equals NULL.
     */
    @Query("SELECT * FROM backupfilemodel WHERE name = :name AND path=:path")
    List<BackupFileModel> findFile(String name, String path);

    @Query("SELECT * FROM ChatModel")
    List<ChatModel> findAll();

    /**
     * Returns a single object: null when no name matches, and only the first row when several do.
     */
    @Query("SELECT * FROM ChatModel WHERE name = :name")
    ChatModel find(String name);

    @Query("SELECT COUNT(*) FROM ChatModel")
    int count();


    @Query("SELECT * FROM ChatModel WHERE pack = :pack")
    List<ChatModel> findPackageAll(String pack);

    /**
     * Matches by primary key and returns the number of rows changed, which is 0 when the id is
     * absent.
     */
    @Update
    int update(ChatModel chatModel);

    @Delete
    void delete(ChatModel chatModel);

    @Query("SELECT * FROM ChatModel WHERE name = :name")
    List<ChatModel> findAll(String name);

    @Query("SELECT * FROM ChatModel WHERE name = :name AND pack=:pack")
    List<ChatModel> findAll(String name, String pack);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChatModel chatModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ChatModel> chatModels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatModel chatModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BackupFileModel backupFileModel);

    /**
     * Room binds the boolean as 1 or 0, the INTEGER form stored in isSelected.
     */
    @Query("SELECT * FROM ChatModel WHERE isSelected = :isSelected")
    List<ChatModel> findDelete(boolean isSelected);


    /**
     * Removes every ChatModel row except one with id 0, if such a row exists.
     */
    @Query("DELETE FROM ChatModel WHERE id!=0")
    void Delete();
}
