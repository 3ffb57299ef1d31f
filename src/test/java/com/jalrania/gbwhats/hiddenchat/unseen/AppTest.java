/*
 * Tests the app's screens under Robolectric against the shared Repository singleton. Before each
 * test, setUp sends five notifications through a real NotificationService. Only three of them are
 * kept: Ann's two WhatsApp messages and Bob's one Messenger message. The tests drive MainActivity,
 * ChatActivity and their menus, and check the rows, view types, started intents and the repository
 * after deletes. The repository is closed after each test, and the next post or init opens it
 * again. The helpers emptyStorage and list are also used by BackupTest and MediaTest.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;
import com.jalrania.gbwhats.hiddenchat.unseen.adapters.ChatAdapter;
import com.jalrania.gbwhats.hiddenchat.unseen.adapters.MainAdapter;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;
import com.jalrania.gbwhats.hiddenchat.unseen.media.MediaList;
import com.jalrania.gbwhats.hiddenchat.unseen.services.DetectorService;
import com.jalrania.gbwhats.hiddenchat.unseen.services.NotificationService;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service is only created, not bound to the system; the tests call
        // onNotificationPosted directly on it.
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        // Order matters: Ann's "Latest", posted last, is the text her conversation row shows, and
        // "Hi 📷" stays her first message.
        post(listener, "com.whatsapp", "Ann", "Hi 📷");
        post(listener, "com.facebook.orca", "Bob", "Yo");
        // The listener drops both of these: the first comes from a package it does not handle, and
        // the second has a null text.
        post(listener, "com.example.other", "Eve", "Ignored");
        post(listener, "com.whatsapp", "Carl", null);
        post(listener, "com.whatsapp", "Ann", "Latest");
    }

    @After
    public void close() {
        Repository.INSTANCE.close();
    }

    /**
     * Wraps a Notification built with the given title and text in a StatusBarNotification whose
     * package is pack. A null text stays null in the extras, so the listener skips that post.
     */
    private void post(NotificationService listener, String pack, String title, String text) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text).build();
        listener.onNotificationPosted(new StatusBarNotification(pack, pack, 1, null, 0, 0, 0, notification,
                Process.myUserHandle(), 0L));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fills a RoboMenu the way the activity fills its options menu, so tests can find items by id
     * and pass them to onOptionsItemSelected.
     */
    private static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void capturedNotificationsShowAsOneRowAConversationInItsOwnLayout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = list(main);
        // Five posts give two rows: Ann's two WhatsApp messages share one row, Bob has one, and
        // the other two posts were never saved.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Ann", text(rows.getChildAt(0), R.id.title));
        assertEquals("Latest", text(rows.getChildAt(0), R.id.text));
        // The first_letter view shows the first letter of the conversation title, so "Ann" gives
        // "A".
        assertEquals("A", text(rows.getChildAt(0), R.id.first_letter));
        assertEquals(MainAdapter.TYPE_WHATSAPP, rows.getChildViewHolder(rows.getChildAt(0)).getItemViewType());
        assertEquals(MainAdapter.TYPE_MESSENGER, rows.getChildViewHolder(rows.getChildAt(1)).getItemViewType());
        // Setting up MainActivity also starts DetectorService.
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aChatShowsItsMessagesOpensMediaAndDeletesTheMarkedOnes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking Ann's row starts ChatActivity, and that same intent is used to build the chat
        // screen.
        list(main).getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        RecyclerView messages = list(activity);
        // Ann's two messages show in save order: "Hi 📷" first, then "Latest".
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(ChatAdapter.TYPE_WHATSAPP, messages.getChildViewHolder(messages.getChildAt(0)).getItemViewType());

        // Clicking a message opens MediaList and passes the message text under MEDIA_KEY.
        messages.getChildAt(0).performClick();
        Intent media = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaList.class.getName(), media.getComponent().getClassName());
        assertEquals("Hi 📷", media.getStringExtra(ChatAdapter.MEDIA_KEY));

        // The long click marks "Latest", and DELETE removes only the marked message, from both the
        // repository and the adapter.
        messages.getChildAt(1).performLongClick();
        activity.onOptionsItemSelected(menu(activity).findItem(ChatActivity.DELETE));
        List<ChatModel> left = Repository.INSTANCE.findAll("Ann", "WhatsApp");
        assertEquals(1, left.size());
        assertEquals("Hi 📷", left.get(0).getText());
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    @Test
    public void aRowsDeleteAndClearAllEmptyTheDatabase() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = list(main);
        View row = rows.getChildAt(0);
        // The long click comes first; the row's delete button then removes all of Ann's WhatsApp
        // messages, and her row disappears.
        row.performLongClick();
        row.findViewById(R.id.delete).performClick();
        assertEquals(0, Repository.INSTANCE.findAll("Ann", "WhatsApp").size());
        assertEquals(1, rows.getAdapter().getItemCount());

        // Menu item 0 clears every conversation, including Bob's, from the database and from the
        // list.
        main.onOptionsItemSelected(menu(main).findItem(0));
        assertEquals(0, Repository.INSTANCE.getConversations().size());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void theMenuSetsASettingAndOpensAMediaType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = menu(main);
        // Item SETTING_ID + 7 turns HIDEDATA off. Reading it with a default of true shows that a
        // false value was actually written.
        main.onOptionsItemSelected(menu.findItem(MainActivity.SETTING_ID + 7));
        assertEquals(false, new SharedPref(app).getBolean(SharedPref.HIDEDATA, true));
        // Item SETTING_ID itself turns image backup on.
        main.onOptionsItemSelected(menu.findItem(MainActivity.SETTING_ID));
        assertTrue(new SharedPref(app).getBolean(SharedPref.ISIMAGEBACKUPALLOWED, false));

        // Item id 5 opens MediaList with TYPE 5.
        main.onOptionsItemSelected(menu.findItem(5));
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra(MediaList.TYPE, 0));
    }

    /**
     * Robolectric gives each test new external storage, while Common keeps the first, as a device
     * keeps its own: it is pinned here and emptied.
     */
    static void emptyStorage() throws IOException {
        // The parent of Common.folder is used as the storage root. Pinning Robolectric's external
        // storage to it keeps every Common path inside the root that gets emptied.
        File root = Common.folder.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Deletes the root with everything in it, then recreates it empty so that later mkdirs
        // calls have a parent to work in.
        FileUtils.deleteDirectory(root);
        root.mkdirs();
    }

    /** The screen's list, laid out so that its rows exist. */
    static RecyclerView list(Activity activity) {
        // Measuring and laying out at a fixed 1080 x 1920 makes the RecyclerView bind its visible
        // rows; without this, getChildAt would find no views.
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
