package com.jalrania.gbwhats.hiddenchat.unseen.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.BackupFileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.Constant;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * Foreground service that copies every WhatsApp video with no tracking record into the video
 * backup folder and records it. It makes one pass per start, then stops itself.
 */
public class BackupVideosService extends Service {


    private NotificationManager manager;
    SharedPref sharedPref;
    List<File> files = new ArrayList<>();

    public BackupVideosService() {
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


        // On Android O and later this service is started with startForegroundService, so it must
        // call startForeground soon after. The channel has to exist before the notification can
        // use it. Any exception is only printed, and the service then stays out of the foreground.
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
                // DetectorService and the other backup services use this same notification id,
                // 100.
                startForeground(100, notification.build());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The copies and database lookups run on a thread of their own, so that they don't block
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list comes newest first, so the most recent videos are copied first.
                files = getFilesNewestFirst(Common.whatsAppFolderVideo.toString(), Constant.videoFilter);
                // StrictMode is lifted for this thread to allow disk access here.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                for (File file : files) {
                    List<BackupFileModel> backupFileModels = Repository.INSTANCE.findFile(file.getName(), file.getPath());
                    // A file is new only when no record matches both its name and its path. The
                    // same name in another folder still counts as new.
                    if (backupFileModels.size() <= 0) {
                        uploadFile(file.getPath());
                    } else Log.e("TAG", " No new files ");
                }
                // One pass per start. Stopping here triggers onDestroy, which closes the
                // repository opened in onCreate.
                stopSelf();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Returns the files matching the wildcard patterns, newest first. A missing, unreadable or
     * empty folder gives an empty list. A non-empty result is a fixed-size list backed by the
     * array.
     */
    public List<File> getFilesNewestFirst(String filePath, String[] fileType) {
        File dir = new File(filePath);
        FileFilter fileFilter = new WildcardFileFilter(fileType);
        File[] files = dir.listFiles(fileFilter);
        List<File> fList = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable
        if (files != null && files.length > 0) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            fList = Arrays.asList(files);
        }
        return fList;
    }


    private void uploadFile(String filePath) {

        File file = new File(filePath);

        int copied = Common.copyFile(file, Common.VideoBackupfolder);
        Log.e("TAG", "Copy " + copied);


        BackupFileModel model = new BackupFileModel();

        model.setPath(file.getPath());
        model.setName(file.getName());
        model.setUploaded(true);
        // Only a copied file is recorded, so a failed copy is tried again by the next scan.
        if (copied == 1)
            Repository.INSTANCE.saveTrackUploadedFile(model);
        // Stores the size of the whole scanned list, not the number copied. DetectorService
        // compares this with the Videofolder count to decide whether to start this service again.
        sharedPref.putLong(SharedPref.VIDEOFOLDERSIZE, files.size());
        // The gallery is refreshed only when copyFile returned 1.
        if (copied == 1) {
            refreshGallery(file);
        }

        // Only when the copy succeeded and GALLERYDUPLICATION is true is the source deleted, after
        // its record is saved, so later scans no longer list it.
        if (copied == 1 && sharedPref.getBolean(SharedPref.GALLERYDUPLICATION, false)) {

            file.delete();
        }
    }


    private void refreshGallery(File file) {
        // HIDEDATA defaults to true, so scanning happens only once it has been set to false. The
        // path scanned is the copy in Common.VideoBackupfolder, with the MIME type fixed to
        // video/mp4.
        if (!sharedPref.getBolean(SharedPref.HIDEDATA, true)) {

            File duplicateFile = new File(Common.VideoBackupfolder, file.getName());
            Log.i("TAG", "Refreshing gallery : " + file.getPath());

            MediaScannerConnection.scanFile(this,
                    new String[]{duplicateFile.getPath()},
                    new String[]{"video/mp4"},
                    null
            );

        }
    }


    @Override
    public void onDestroy() {

        Repository.INSTANCE.close();

        super.onDestroy();
    }

}
