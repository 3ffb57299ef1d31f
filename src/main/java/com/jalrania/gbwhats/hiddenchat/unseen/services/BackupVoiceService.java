/*
 * When started, lists the voice folder from Common on a worker thread, newest first, and copies
 * each entry that has no Repository record into Common.Voicebackupfolder, recording each
 * successful copy and deleting the source when GALLERYDUPLICATION is set. onCreate opens the
 * Repository and, on Android O and later, posts a low-importance foreground notification.
 * onDestroy closes the Repository again, so the scan depends on stopSelf being reached only after
 * the loop. Every entry of the folder is taken, with no wildcard filter.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class BackupVoiceService extends Service {


    /**
     * Assigned only on Android O and later; it stays null on older versions.
     */
    private NotificationManager manager;
    SharedPref sharedPref;
    /**
     * Replaced by the scan result on the worker thread before the loop starts; uploadFile reads
     * its size, so the assignment has to come first.
     */
    List<File> files = new ArrayList<>();

    public BackupVoiceService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        sharedPref = new SharedPref(this);
        Repository.INSTANCE.init(this);


        // Below O no channel or notification is made and startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Channel human readable title",
                        NotificationManager.IMPORTANCE_LOW);


                manager = getSystemService(NotificationManager.class);

                String CHANNEL_ID = "my_channel_01";// The id of the channel.
                notificationChannel.enableLights(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setLightColor(Color.GRAY);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setDefaults(0)
                        .setSound(null)
                        .setContentText("");
              // The notification id 100 is passed here; any exception above is only printed, and
              // the service then goes on without foreground status.
              startForeground(100, notification.build());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The copies and lookups run on a thread of their own, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                files = getFilesNewestFirst(Common.whatsAppFolderVoice.toString());
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // Lifts StrictMode so the copies and lookups below can touch disk on this thread.
                StrictMode.setThreadPolicy(policy);
                for (File file : files) {
                    // A file counts as already backed up when any record matches both its name and
                    // its path; only an empty result sends it to uploadFile.
                    List<BackupFileModel> backupFileModels = Repository.INSTANCE.findFile(file.getName(), file.getPath());

                    if (backupFileModels.size() <= 0) {
                        uploadFile(file.getPath());
                    } else Log.e("TAG", " No new files ");
                }

                // stopSelf leads to onDestroy, which closes the Repository, so it has to stay
                // after the loop or the lookups would run against a closed Repository.
                stopSelf();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }


    public List<File> getFilesNewestFirst(String filePath) {
        File dir = new File(filePath);
        // With no filter, subfolders are returned along with the files.
        File[] files = dir.listFiles();
        List<File> fList = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable
        if (files != null && files.length > 0) {
            // LASTMODIFIED_REVERSE puts the most recently modified entry first: entries modified
            // at 10:05 and 10:00 come out in that order.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            fList = Arrays.asList(files);
        }
        return fList;
    }


    private void uploadFile(String filePath) {

        File file = new File(filePath);

        // Only a copied file is recorded, and only a copied file may be deleted.
        int copied = Common.copyFile(file, Common.Voicebackupfolder);
        Log.e("TAG", "Copy " + copied);

        BackupFileModel model = new BackupFileModel();

        model.setPath(file.getPath());
        model.setName(file.getName());
        model.setUploaded(true);

        if (copied == 1)
            Repository.INSTANCE.saveTrackUploadedFile(model);
        // Stores the size of the whole scanned list, not the number copied: a scan of 12 entries
        // with 3 new ones writes 12, three times. When no entry is new, this is never reached and
        // the stored count is left unchanged.
        sharedPref.putLong(SharedPref.VOICEFOLDERSIZE, files.size());

        if (copied == 1 && sharedPref.getBolean(SharedPref.GALLERYDUPLICATION, false)) {

            file.delete();
        }
    }


    @Override
    public void onDestroy() {
        Repository.INSTANCE.close();

        super.onDestroy();
    }

}
