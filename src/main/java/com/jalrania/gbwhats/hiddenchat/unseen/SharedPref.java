/*
 * Wraps the private "settings" preferences file behind boolean and long getters and setters, keyed
 * by the constants below. Every instance opens the same file, so a flag MainActivity writes is the
 * one the backup services read through their own instance.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The backup settings and the file counts the backup services store for DetectorService.
 */
public class SharedPref {
    public static final String ISIMAGEBACKUPALLOWED = "ISIMAGEBACKUPALLOWED";
    public static final String ISAUDIOBACKUPALLOWED = "ISAUDIOBACKUPALLOWED";
    public static final String ISVIDEOBACKUPALLOWED = "ISVIDEOBACKUPALLOWED";
    public static final String ISVOICEBACKUPALLOWED = "ISVOICEBACKUPALLOWED";
    public static final String ISDOCBACKUPALLOWED = "ISDOCBACKUPALLOWED";
    public static final String ISSTAUSBACKUPALLOWED = "ISSTAUSBACKUPALLOWED";
    // Delete the source once it is backed up.
    public static final String GALLERYDUPLICATION = "GALLERYDUPLICATION";
    // Keep backups out of the gallery.
    public static final String HIDEDATA = "HIDEDATA";

    /**
     * Each key holds the number of matching files a backup service last found in its source
     * folder, written through putLong.
     */
    public static final String IMAGEFOLDERSIZE = "IMAGEFOLDERSIZE";
    public static final String AUDIOFOLDERSIZE = "AUDIOFOLDERSIZE";
    public static final String VIDEOFOLDERSIZE = "VIDEOFOLDERSIZE";
    public static final String VOICEFOLDERSIZE = "VOICEFOLDERSIZE";
    public static final String DOCFOLDERSIZE = "DOCFOLDERSIZE";
    public static final String STATUSFOLDERSIZE = "STATUSFOLDERSIZE";

    private SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Callers pass the default. MainActivity and BackupFolderService both read HIDEDATA with true,
     * so it counts as on until it is first written.
     */
    public boolean getBolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value is visible to reads at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
