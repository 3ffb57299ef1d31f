/*
 * Each start spawns a thread that lists the source folder's matching files, skips those whose name
 * and path Repository already records, copies the rest into the backup folder, and then stops the
 * service. A file is recorded only after a successful copy, so a failed copy is tried again on the
 * next start. The files list and sharedPref are superclass fields that this flow writes and reads.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.StrictMode;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

import java.io.File;

/**
 * BackupVideosService's flow for the type a subclass names: its folder and filter, its backup
 * folder, the key of its stored count, and whether its copies go to the gallery. The foreground
 * notification, the scan and the closing of the repository are BackupVideosService's own.
 */
public abstract class BackupFolderService extends BackupVideosService {
    private final File source, backup;
    private final String[] filter;
    private final String sizeKey;
    private final boolean gallery;

    BackupFolderService(File source, String[] filter, File backup, String sizeKey, boolean gallery) {
        this.source = source;
        this.filter = filter;
        this.backup = backup;
        this.sizeKey = sizeKey;
        this.gallery = gallery;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                files = getFilesNewestFirst(source.toString(), filter);
                // Allows disk access on this worker thread, where the copies and the Room queries
                // run.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                for (File file : files) {
                    if (Repository.INSTANCE.findFile(file.getName(), file.getPath()).isEmpty())
                        backUp(file);
                }
                stopSelf();
            }
        }).start();
        return START_STICKY;
    }

    private void backUp(File file) {
        int copied = Common.copyFile(file, backup);
        BackupFileModel model = new BackupFileModel();
        model.setPath(file.getPath());
        model.setName(file.getName());
        model.setUploaded(true);
        if (copied == 1)
            Repository.INSTANCE.saveTrackUploadedFile(model);
        // Stores the count of source files found on this run, not the number copied. It is written
        // after each file, failed copies included.
        sharedPref.putLong(sizeKey, files.size());
        // Scanning needs all three: a subclass that asked for it, a successful copy, and HIDEDATA
        // turned off, which reads as true until it is set.
        if (gallery && copied == 1 && !sharedPref.getBolean(SharedPref.HIDEDATA, true)) {
            MediaScannerConnection.scanFile(this, new String[]{new File(backup, file.getName()).getPath()},
                    new String[]{Common.getMimType(file.getName())}, null);
        }
        // The original is deleted only after its copy succeeded.
        if (copied == 1 && sharedPref.getBolean(SharedPref.GALLERYDUPLICATION, false))
            file.delete();
    }
}
