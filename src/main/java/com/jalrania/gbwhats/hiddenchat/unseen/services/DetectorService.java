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

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Long-lived foreground service. Every 20 seconds it checks each backup type and starts that
 * type's backup service when backup is allowed, the stored count differs from the current folder
 * count, and the service is not already running.
 */
public class DetectorService extends Service {

    private ScheduledExecutorService scheduleTaskExecutor;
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
        Common.makeFolders();
        sharedPref = new SharedPref(this);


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

        new GetTopActivaty().execute();
        // START_STICKY has the system recreate the service after it is killed. Each start call
        // launches another task with its own scheduler, and the field keeps only the latest one.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            // manager is assigned only on Android O and later, which matches this guard.
            manager.cancel(100);
        }

        super.onDestroy();
    }


    class GetTopActivaty extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                // The task thread becomes a looper thread. Looper.loop below never returns, so
                // this task holds its AsyncTask thread for the life of the process.
                Looper.prepare();

                // Every 20 seconds, start a backup service for each enabled folder whose file count changed
                scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
                // Fixed rate: the first run is immediate, then one run every 20 seconds. The
                // executor has a single thread, so runs never overlap.
                scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public synchronized void run() {

                        // The stored count defaults to 0, so any non-empty folder triggers a first
                        // backup. The test is inequality, so a folder that shrank also triggers
                        // one. listFiles returns null for a missing folder, and a fixed-rate task
                        // that throws is never run again, so every checked folder must exist.
                        if (sharedPref.getBolean(SharedPref.ISIMAGEBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.IMAGEFOLDERSIZE,0)  != Common.Imagefolder.listFiles().length )
                        if(!Common.isMyServiceRunning(BackupImagesService.class,DetectorService.this)){


                            // On Android O and later the started service must call startForeground
                            // soon after. The backup services do that in onCreate.
                            ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupImagesService.class));
                            Log.e("TAG"," Done IMAGEFOLDERSIZE");

                        }
                        if (sharedPref.getBolean(SharedPref.ISAUDIOBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.AUDIOFOLDERSIZE,0)  != Common.Audiofolder.listFiles().length )
                            if(!Common.isMyServiceRunning(BackupAudioService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupAudioService.class));
                                Log.e("TAG"," Done AUDIOFOLDERSIZE");

                            }

                        if (sharedPref.getBolean(SharedPref.ISVIDEOBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.VIDEOFOLDERSIZE,0) != Common.Videofolder.listFiles().length  )
                            if(!Common.isMyServiceRunning(BackupVideosService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupVideosService.class));
                                Log.e("TAG"," Done VIDEOFOLDERSIZE");


                            }

                        if (sharedPref.getBolean(SharedPref.ISVOICEBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.VOICEFOLDERSIZE,0) != Common.Voicefolder.listFiles().length )
                            if(!Common.isMyServiceRunning(BackupVoiceService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupVoiceService.class));
                                Log.e("TAG"," Done VOICEFOLDERSIZE");

                            }

                        if (sharedPref.getBolean(SharedPref.ISDOCBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.DOCFOLDERSIZE,0) != Common.Docfolder.listFiles().length  )
                            if(!Common.isMyServiceRunning(BackupDocsService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupDocsService.class));
                                Log.e("TAG"," Done DOCFOLDERSIZE");

                            }

                        if (sharedPref.getBolean(SharedPref.ISSTAUSBACKUPALLOWED,false) && sharedPref.getLong(SharedPref.STATUSFOLDERSIZE,0) != Common.Statusfolder.listFiles().length  )
                            if(!Common.isMyServiceRunning(BackupStatusService.class,DetectorService.this)){

                                ContextCompat.startForegroundService(DetectorService.this,new Intent(DetectorService.this, BackupStatusService.class));
                                Log.e("TAG"," Done STATUSFOLDER");

                            }

                    }
                }, 0, 20, TimeUnit.SECONDS);

                Looper.loop();
            } catch (Exception e) {

                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }


}
