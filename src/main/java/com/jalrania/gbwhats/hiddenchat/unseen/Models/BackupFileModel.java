package com.jalrania.gbwhats.hiddenchat.unseen.Models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * Record of a file the backup services have copied, by its name and its path in the chat app's
 * folder.
 */
@Entity(indices = {@Index(value = {"name", "path"}, unique = true)})
public class BackupFileModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String path;
    private boolean isUploaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }
}
