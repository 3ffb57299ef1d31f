/*
 * Stays in the foreground and, every 20 seconds, compares each enabled media folder's entry count
 * with the count saved in SharedPref, starting that folder's backup service when the two differ
 * and it is not already running. onStartCommand hands a CheckFoldersTask to a single-thread
 * executor. The task turns its thread into a looper thread, schedules the periodic check on a
 * separate scheduled executor, and then blocks in Looper.loop. Backup services such as
 * BackupVoiceService store the new count after copying, which stops the check from starting them
 * again. onDestroy shuts down both executors and quits the looper.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.SharedPref;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DetectorService extends Service {

    /**
     * Created inside the task rather than in onCreate, so it stays null until a task reaches its
     * scheduling step; onDestroy checks for that.
     */
    private ScheduledExecutorService scheduleTaskExecutor;
    // The task's own thread, so that its endless loop holds none of the app's shared threads.
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Written on the task thread and read by onDestroy on the main thread.
     */
    private Looper looper;
    SharedPref sharedPref;
    static String lastActivaty;
    private NotificationManager manager;


    public DetectorService() {
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {

        super.onCreate();

        Repository.INSTANCE.init(this);
        sharedPref = new SharedPref(this);


        // A service started through startForegroundService on O and later has to call
        // startForeground, which is why it is done here in onCreate.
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
                startForeground(100, notification.build());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        new CheckFoldersTask().executeOnExecutor(taskExecutor);
        // START_STICKY has the system recreate the service after it is killed. A later start call
        // queues its task behind the first, whose loop holds the thread until onDestroy.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {

        // manager is assigned only on O and later, so cancel is kept under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            manager.cancel(100);
        }
        // Stops the checks and ends the task's loop; the queued tasks never run.
        taskExecutor.shutdownNow();
        if (scheduleTaskExecutor != null)
            scheduleTaskExecutor.shutdownNow();
        // Quitting makes Looper.loop in doInBackground return, after which the task returns null.
        if (looper != null)
            looper.quit();

        super.onDestroy();
    }


    class CheckFoldersTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                // The task thread becomes a looper thread. Looper.loop below returns only when
                // onDestroy quits it, so this task holds its thread for the life of the service.
                Looper.prepare();
                // Kept so that onDestroy can quit this loop from the main thread.
                looper = Looper.myLooper();

                // Every 20 seconds, start a backup service for each enabled folder whose file count changed
                scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
                // An initial delay of 0 runs the first check at once. At a fixed rate, a run that
                // takes longer than 20 seconds delays the next one, which then starts right after
                // it; runs never overlap on this single thread.
                scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public synchronized void run() {

                        // The stored count defaults to 0, so any non-empty folder triggers a first
                        // backup. The test is inequality, so a folder that shrank also triggers
                        // one. A missing folder counts as empty.
                        if (sharedPref.getBolean(SharedPref.ISIMAGEBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.IMAGEFOLDERSIZE,0)  != count(Common.Imagefolder) )
                        if(!Common.isMyServiceRunning(BackupImagesService.class,DetectorService.this)){


                            // On O and later the started service must call startForeground itself,
                            // as the backup services shown here do in onCreate.
                            ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupImagesService.class));
                            Log.e("TAG"," Done IMAGEFOLDERSIZE");

                        }
                        // Example: AUDIOFOLDERSIZE holds 5, the audio folder now has 6 entries,
                        // the flag is true and BackupAudioService is not running, so it is
                        // started. If it is still running, the next check 20 seconds later tries
                        // again.
                        if (sharedPref.getBolean(SharedPref.ISAUDIOBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.AUDIOFOLDERSIZE,0)  != count(Common.Audiofolder) )
                            if(!Common.isMyServiceRunning(BackupAudioService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupAudioService.class));
                                Log.e("TAG"," Done AUDIOFOLDERSIZE");

                            }

                        if (sharedPref.getBolean(SharedPref.ISVIDEOBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.VIDEOFOLDERSIZE,0) != count(Common.Videofolder)  )
                            if(!Common.isMyServiceRunning(BackupVideosService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupVideosService.class));
                                Log.e("TAG"," Done VIDEOFOLDERSIZE");


                            }

                        if (sharedPref.getBolean(SharedPref.ISVOICEBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.VOICEFOLDERSIZE,0) != count(Common.Voicefolder) )
                            if(!Common.isMyServiceRunning(BackupVoiceService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupVoiceService.class));
                                Log.e("TAG"," Done VOICEFOLDERSIZE");

                            }

                        if (sharedPref.getBolean(SharedPref.ISDOCBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.DOCFOLDERSIZE,0) != count(Common.Docfolder)  )
                            if(!Common.isMyServiceRunning(BackupDocsService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupDocsService.class));
                                Log.e("TAG"," Done DOCFOLDERSIZE");

                            }

                        // Each folder is checked on its own, so several backup services can be
                        // started in one run.
                        if (sharedPref.getBolean(SharedPref.ISSTAUSBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.STATUSFOLDERSIZE,0) != count(Common.Statusfolder)  )
                            if(!Common.isMyServiceRunning(BackupStatusService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupStatusService.class));
                                Log.e("TAG"," Done STATUSFOLDER");

                            }

                    }
                }, 0, 20, TimeUnit.SECONDS);

                // Blocks here for the life of the service; the checks themselves run on the
                // scheduler thread, not on this looper.
                Looper.loop();
            } catch (Exception e) {

                // An exception before Looper.loop is only printed; the task then returns and frees
                // the executor thread for a queued task.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    // listFiles returns null for a missing folder, and a fixed-rate task that throws is never run
    // again.
    private static int count(File folder) {
        // Counts subfolders and every file type alike, since no filter is given.
        File[] files = folder.listFiles();
        return files == null ? 0 : files.length;
    }


}
