/*
 * Declares the Room database over the ChatModel and BackupFileModel tables at schema version 1,
 * with no exported schema, and exposes its single DAO.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;

@Database(entities = {ChatModel.class, BackupFileModel.class}, version = 1, exportSchema = false)
 public abstract class AppDatabase extends RoomDatabase {
    public   abstract BlockModelDao blockModelDao();
}
