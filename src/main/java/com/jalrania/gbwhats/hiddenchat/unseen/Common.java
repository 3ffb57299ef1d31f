package com.jalrania.gbwhats.hiddenchat.unseen;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * The chat app's media folders, the backup folders under {@link #folder}, and file helpers.
 */
public class Common {
    // Intent extra of the file a preview shows.
    public static final String PATH = "PATH";
    // Grid position of the last tapped media cell.
    public static int POSITION = -1;

    private static final File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
    public static final File Imagefolder = new File(media, "WhatsApp Images");
    public static final File Audiofolder = new File(media, "WhatsApp Audio");
    public static final File Videofolder = new File(media, "WhatsApp Video");
    public static final File Voicefolder = new File(media, "WhatsApp Voice Notes");
    public static final File Docfolder = new File(media, "WhatsApp Documents");
    public static final File Statusfolder = new File(media, ".Statuses");
    public static final File whatsAppFolderVideo = Videofolder;
    public static final File whatsAppFolderVoice = Voicefolder;

    public static final File folder = new File(Environment.getExternalStorageDirectory(), "Unseen Backup");
    public static final File ImageBackupfolder = new File(folder, "Images");
    public static final File AudioBackupfolder = new File(folder, "Audio");
    public static final File VideoBackupfolder = new File(folder, "Videos");
    public static final File Voicebackupfolder = new File(folder, "Voice Notes");
    public static final File DocBackupfolder = new File(folder, "Documents");
    public static final File StatusBackupfolder = new File(folder, "Status");

    public static boolean isImageFile(String path) {
        return getMimType(path).startsWith("image/");
    }

    /**
     * The MIME type from the file's name, or any type when the name tells none.
     */
    public static String getMimType(String path) {
        String type = URLConnection.guessContentTypeFromName(path.toLowerCase());
        return type == null ? "*/*" : type;
    }

    /**
     * Copies the file into the folder under the same name, making the folder when missing. Returns
     * 1 when it copied, 0 when it could not (a folder as source included).
     */
    public static int copyFile(File file, File folder) {
        try {
            FileUtils.copyFileToDirectory(file, folder);
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
