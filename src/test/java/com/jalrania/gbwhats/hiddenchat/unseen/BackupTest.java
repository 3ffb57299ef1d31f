/*
 * Tests the four backup services and DetectorService under Robolectric. Each test starts with
 * emptied storage and an open repository. The helper run builds, creates and starts a service,
 * then finish polls until the service stops itself and destroys it. Source files come from
 * MediaTest.file with set modification times. recorded checks whether the repository tracks a
 * file, and preferences set before a run turn on behaviour such as GALLERYDUPLICATION and the
 * allowed backup types.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;

import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;
import com.jalrania.gbwhats.hiddenchat.unseen.services.BackupImagesService;
import com.jalrania.gbwhats.hiddenchat.unseen.services.BackupStatusService;
import com.jalrania.gbwhats.hiddenchat.unseen.services.BackupVideosService;
import com.jalrania.gbwhats.hiddenchat.unseen.services.BackupVoiceService;
import com.jalrania.gbwhats.hiddenchat.unseen.services.DetectorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private Application app;
    private SharedPref pref;

    @Before
    public void setUp() throws IOException {
        // Storage is emptied first, so every Common folder lies under a fresh root before any file
        // is written.
        AppTest.emptyStorage();
        app = RuntimeEnvironment.getApplication();
        pref = new SharedPref(app);
        // Opening the repository lets DatabaseTest.record and recorded work before any service has
        // run.
        Repository.INSTANCE.init(app);
    }

    @After
    public void close() {
        Repository.INSTANCE.close();
    }

    private static void run(Class<? extends Service> service) throws InterruptedException {
        // Starts the service with flags 0 and startId 1.
        finish(Robolectric.buildService(service).create().startCommand(0, 1));
    }

    // A backup copies off the main thread and stops itself when it is done.
    private static void finish(ServiceController<? extends Service> backup) throws InterruptedException {
        // Waits at most 500 x 10 ms, about 5 s. The service is destroyed even if it has not
        // stopped, so a stuck backup makes the assertions fail instead of hanging.
        for (int i = 0; i < 500 && !shadowOf(backup.get()).isStoppedBySelf(); i++)
            Thread.sleep(10);
        backup.destroy();
    }

    private static boolean recorded(File file) {
        // A file counts as recorded only when a row matches both its name and its full path.
        return !Repository.INSTANCE.findFile(file.getName(), file.getPath()).isEmpty();
    }

    @Test
    public void anImageBackupCopiesAndRecordsNewFilesOnlyAndDeletesSourcesOnlyWhenAsked() throws Exception {
        // old.jpg is recorded beforehand, so only new.jpg is new. note.txt does not pass the image
        // filter.
        File old = MediaTest.file(Common.Imagefolder, "old.jpg", 1_000L);
        File fresh = MediaTest.file(Common.Imagefolder, "new.jpg", 2_000L);
        File note = MediaTest.file(Common.Imagefolder, "note.txt", 3_000L);
        DatabaseTest.record(old.getName(), old.getPath());
        pref.putBolean(SharedPref.HIDEDATA, false);
        run(BackupImagesService.class);

        // Only the unrecorded image is copied; the recorded old.jpg is not.
        assertTrue(new File(Common.ImageBackupfolder, "new.jpg").exists());
        assertFalse(new File(Common.ImageBackupfolder, "old.jpg").exists());
        assertFalse(recorded(note));
        assertTrue(recorded(fresh));
        assertTrue(fresh.exists());
        // The stored value is 2: both .jpg files in the folder are counted, old.jpg included, and
        // note.txt is not.
        assertEquals(2, pref.getLong(SharedPref.IMAGEFOLDERSIZE, 0));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(Common.ImageBackupfolder, "new.jpg").getPath()));

        File third = MediaTest.file(Common.Imagefolder, "third.png", 4_000L);
        // With GALLERYDUPLICATION on, the newly copied third.png loses its source. new.jpg,
        // already recorded, is left in place.
        pref.putBolean(SharedPref.GALLERYDUPLICATION, true);
        run(BackupImagesService.class);
        assertTrue(new File(Common.ImageBackupfolder, "third.png").exists());
        assertFalse(third.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void aVideoBackupCopiesOffTheMainThreadAndShowsTheCopyInTheGallery() throws Exception {
        MediaTest.file(Common.Videofolder, "clip.mp4", 1_000L);
        pref.putBolean(SharedPref.HIDEDATA, false);
        // The service is only created here, so that startCommand can run while the lock is held.
        ServiceController<BackupVideosService> backup = Robolectric.buildService(BackupVideosService.class).create();
        // While the main thread holds the repository, a copy made off it has to wait.
        synchronized (Repository.INSTANCE) {
            backup.startCommand(0, 1);
            assertFalse(new File(Common.VideoBackupfolder, "clip.mp4").exists());
        }
        // Once the lock is released the copy can go on; finish waits for it, and then its path
        // should reach the media scanner.
        finish(backup);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(Common.VideoBackupfolder, "clip.mp4").getPath()));
    }

    @Test
    public void aVoiceBackupCopiesEveryNewFileAndStoresTheCount() throws Exception {
        File voice = MediaTest.file(Common.Voicefolder, "PTT-1.opus", 1_000L);
        run(BackupVoiceService.class);
        assertTrue(new File(Common.Voicebackupfolder, "PTT-1.opus").exists());
        assertTrue(recorded(voice));
        // The voice count is 1, for the one file in the voice folder.
        assertEquals(1, pref.getLong(SharedPref.VOICEFOLDERSIZE, 0));
    }

    @Test
    public void aFailedCopyKeepsTheSourceUnrecordedSoTheNextBackupCopiesIt() throws Exception {
        File video = MediaTest.file(Common.Videofolder, "clip.mp4", 1_000L);
        File voice = MediaTest.file(Common.Voicefolder, "PTT-1.opus", 1_000L);
        File image = MediaTest.file(Common.Imagefolder, "a.jpg", 1_000L);
        pref.putBolean(SharedPref.GALLERYDUPLICATION, true);
        // A file where the backup folder should be: no backup folder can be made.
        Common.folder.createNewFile();
        run(BackupVideosService.class);
        run(BackupVoiceService.class);
        run(BackupImagesService.class);
        // All three sources survive and stay unrecorded, so the next run still treats each one as
        // new.
        for (File source : new File[]{video, voice, image}) {
            assertTrue(source.exists());
            assertFalse(recorded(source));
        }

        // Removing the blocking file lets the video backup make its folder. GALLERYDUPLICATION is
        // still on, so the source is removed after the copy.
        Common.folder.delete();
        run(BackupVideosService.class);
        assertTrue(new File(Common.VideoBackupfolder, "clip.mp4").exists());
        assertTrue(recorded(video));
        assertFalse(video.exists());
    }

    @Test
    public void theDetectorStartsTheBackupOfAnAllowedTypeWhoseCountChanged() throws Exception {
        // Images are not allowed; voice notes are, with no folder and so no change; statuses are,
        // and changed.
        MediaTest.file(Common.Imagefolder, "a.jpg", 1_000L);
        MediaTest.file(Common.Statusfolder, "b.mp4", 1_000L);
        pref.putBolean(SharedPref.ISVOICEBACKUPALLOWED, true);
        pref.putBolean(SharedPref.ISSTAUSBACKUPALLOWED, true);
        ServiceController<DetectorService> detector = Robolectric.buildService(DetectorService.class).create();
        // The start time anchors the wait for the detector's second check.
        long start = System.currentTimeMillis();
        detector.startCommand(0, 1);
        // The app's other tasks still run.
        CountDownLatch task = new CountDownLatch(1);
        // The task has to run within 5 s, which shows the detector does not hold up AsyncTask's
        // executor.
        AsyncTask.execute(task::countDown);
        assertTrue(task.await(5, TimeUnit.SECONDS));

        Intent started = null;
        // Polls up to 100 x 50 ms, about 5 s, for the first started service.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(BackupStatusService.class.getName(), started.getComponent().getClassName());
        // After 200 ms more, no second service has started; the voice backup was not started
        // because its count did not change.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedService());

        // Once the detector is destroyed, its next check, 20 s after the first, starts nothing.
        detector.destroy();
        // Sleeps until 21 s after start, one second past the second check, then expects nothing to
        // have started.
        Thread.sleep(21_000 - (System.currentTimeMillis() - start));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
