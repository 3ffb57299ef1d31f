package com.jalrania.gbwhats.hiddenchat.unseen.database;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one way into its database. The backup services close it when they stop while the
 * screens and the listener go on, so every call opens it again when it was closed.
 */
public enum Repository {
    INSTANCE;

    private Context context;
    private AppDatabase database;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    // The screens and the listener query on the main thread, so main-thread queries are allowed.
    private synchronized BlockModelDao dao() {
        if (database == null)
            database = Room.databaseBuilder(context, AppDatabase.class, "unseen.db").allowMainThreadQueries().build();
        return database.blockModelDao();
    }

    public synchronized void close() {
        if (database != null)
            database.close();
        database = null;
    }

    public List<BackupFileModel> findFile(String name, String path) {
        return dao().findFile(name, path);
    }

    public void saveTrackUploadedFile(BackupFileModel model) {
        dao().insert(model);
    }

    public void saveChat(ChatModel model) {
        dao().insert(model);
    }

    public List<ChatModel> findAll(String name, String pack) {
        return dao().findAll(name, pack);
    }

    /**
     * One message per conversation (name and pack), its latest, in the order the conversations
     * began.
     */
    public List<ChatModel> getConversations() {
        Map<String, ChatModel> conversations = new LinkedHashMap<>();
        for (ChatModel model : dao().findAll())
            conversations.put(model.getName() + "\n" + model.getPack(), model);
        return new ArrayList<>(conversations.values());
    }

    public void deleteTrack(ChatModel model) {
        dao().delete(model);
    }

    public void deleteConversation(ChatModel model) {
        for (ChatModel message : findAll(model.getName(), model.getPack()))
            deleteTrack(message);
    }

    public void deleteAll() {
        dao().Delete();
    }
}
