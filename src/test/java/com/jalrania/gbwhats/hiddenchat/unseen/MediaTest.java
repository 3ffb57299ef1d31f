/*
 * Tests MediaList's grid of files and the viewers its cells open. Each test uses files made on
 * freshly emptied external storage. file creates an empty file with a chosen modification time,
 * and that time sets the grid's newest-first order. type builds a MediaList intent for a numeric
 * media type, open starts it, and tapFirst clicks the first laid-out cell and returns the intent
 * it started. A chat text under MEDIA_KEY can also choose what MediaList lists.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrania.gbwhats.hiddenchat.unseen.adapters.ChatAdapter;
import com.jalrania.gbwhats.hiddenchat.unseen.media.ImagePreviewActivity;
import com.jalrania.gbwhats.hiddenchat.unseen.media.MediaList;
import com.jalrania.gbwhats.hiddenchat.unseen.media.VideoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Before
    public void emptyStorage() throws IOException {
        AppTest.emptyStorage();
    }

    static File file(File folder, String name, long modified) throws IOException {
        // The folder is made first because Common's folders do not exist on emptied storage.
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        // The modification time, not the creation order, decides where the file sorts in the grid.
        file.setLastModified(modified);
        return file;
    }

    private static MediaList open(Intent intent) {
        return Robolectric.buildActivity(MediaList.class, intent).setup().get();
    }

    private static Intent type(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), MediaList.class).putExtra(MediaList.TYPE, type);
    }

    /** Taps the grid's first cell and returns what it started. */
    private static Intent tapFirst(MediaList activity) {
        AppTest.list(activity).getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPhotoMessageListsTheImagesNewestFirstAndDeleteInThePreviewRemovesOne() throws IOException {
        File old = file(Common.Imagefolder, "old.jpg", 1_000_000L);
        File newest = file(Common.Imagefolder, "new.jpg", 3_000_000L);
        // note.txt does not pass the image filter, and clip.mp4 is in another folder, so the grid
        // holds 2 items.
        file(Common.Imagefolder, "note.txt", 4_000_000L);
        file(Common.Videofolder, "clip.mp4", 5_000_000L);
        // The text "📷 Photo" under MEDIA_KEY makes MediaList list the image folder.
        MediaList activity = open(new Intent(RuntimeEnvironment.getApplication(), MediaList.class)
                .putExtra(ChatAdapter.MEDIA_KEY, "📷 Photo"));
        RecyclerView grid = AppTest.list(activity);
        assertEquals(2, grid.getAdapter().getItemCount());

        Intent preview = tapFirst(activity);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // new.jpg, at 3,000,000 ms, sorts before old.jpg, at 1,000,000 ms, so it is the first
        // cell.
        assertEquals(newest.getPath(), preview.getStringExtra(Common.PATH));

        ImagePreviewActivity image = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // Deleting in the preview removes the file and closes the preview. The open grid drops to
        // one item, and old.jpg becomes its first cell.
        image.findViewById(R.id.delete).performClick();
        assertFalse(newest.exists());
        assertTrue(image.isFinishing());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(old.getPath(), tapFirst(activity).getStringExtra(Common.PATH));
    }

    @Test
    public void eachKindOfCellOpensItsViewer() throws IOException {
        File video = file(Common.Statusfolder, "s.mp4", 1_000L);
        // s.jpg is newer, yet the first cell of type 7 is s.mp4, so type 7 leaves the image out
        // and opens the video viewer.
        file(Common.Statusfolder, "s.jpg", 2_000L);
        Intent opened = tapFirst(open(type(7)));
        assertEquals(VideoPreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(video.getPath(), opened.getStringExtra(Common.PATH));
        // Setup alone has to succeed for the video path it was given.
        Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup();

        file(Common.Voicefolder, "PTT-1.opus", 1_000L);
        // For type 5, voice notes, the tap wraps the actual view intent under EXTRA_INTENT.
        Intent audio = tapFirst(open(type(5))).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", audio.getType());
        Uri uri = audio.getData();
        // Audio is shared through the app's content provider authority, not as a file URI.
        assertEquals("content", uri.getScheme());
        assertEquals("com.jalrania.gbwhats.hiddenchat.unseen.provider", uri.getAuthority());

        File pdf = file(Common.Docfolder, "report.pdf", 1_000L);
        MediaList docs = open(type(4));
        View cell = AppTest.list(docs).getChildAt(0);
        // Document cells show music_layout.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.music_layout).getVisibility());
        Intent document = tapFirst(docs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", document.getType());
        // The document is opened through a plain file URI, unlike the audio.
        assertEquals(Uri.fromFile(pdf), document.getData());
    }

    @Test
    public void onlyVideosGetThePlayBadge() throws IOException {
        file(Common.Statusfolder, "a.jpg", 1_000L);
        file(Common.Statusfolder, "b.mp4", 2_000L);
        // Type 6's first cell is the image and type 7's is the video, and only the video shows
        // play_item.
        assertEquals(View.GONE, AppTest.list(open(type(6))).getChildAt(0).findViewById(R.id.play_item).getVisibility());
        assertEquals(View.VISIBLE, AppTest.list(open(type(7))).getChildAt(0).findViewById(R.id.play_item).getVisibility());
    }
}
