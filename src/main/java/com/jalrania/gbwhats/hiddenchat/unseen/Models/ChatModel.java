/*
 * Room entity that is read and written through BlockModelDao_Impl; each field maps to a column of
 * the same name.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.Models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One message of a chat notification. A conversation is the messages with the same name and pack
 * ("WhatsApp" or "Messenger").
 */
@Entity
public class ChatModel {
    /**
     * 0 means not yet stored: the insert binds it through nullif, so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String text;
    /**
     * Stored as 1 or 0; findDelete selects rows by this column.
     */
    private boolean isSelected;
    /**
     * Identifies a conversation together with name; Repository keys its conversations on both.
     */
    private String pack;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }
}
