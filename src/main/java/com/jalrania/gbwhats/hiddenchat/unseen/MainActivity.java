/*
 * Lists one row per conversation as Repository.getConversations builds it, and opens ChatActivity
 * with that row's name and pack when the row is tapped. The list object is shared with MainAdapter
 * and refilled on every resume, so deletes made in ChatActivity show on return. The options menu
 * is split by group into clearing the database, opening MediaList with a type code, and toggling a
 * stored SharedPref flag.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;
import com.jalrania.gbwhats.hiddenchat.unseen.adapters.MainAdapter;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;
import com.jalrania.gbwhats.hiddenchat.unseen.media.MediaList;
import com.jalrania.gbwhats.hiddenchat.unseen.services.DetectorService;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the conversations, and a menu to clear them, open each media type and set
 * the backups. It starts DetectorService.
 */
public class MainActivity extends Activity implements MainAdapter.OnItemClick {
    // Menu groups. A media item's id is its type code, a setting's is SETTING_ID plus its index.
    public static final int CLEAR_ALL = 0, MEDIA = 1, SETTINGS = 2, SETTING_ID = 10;
    /**
     * Position plus one is the type code sent to MediaList, so this order must match MediaList's
     * folder and filter tables: Images is 1 and Status videos is 7.
     */
    private static final String[] MEDIA_TITLES = {"Images", "Videos", "Audio", "Documents", "Voice notes",
            "Status images", "Status videos"};
    /**
     * Indexed by item id minus SETTING_ID and paired one to one with SETTING_TITLES, so both
     * arrays must keep the same order and length; for example "Back up audio" is index 2, id 12,
     * key ISAUDIOBACKUPALLOWED.
     */
    private static final String[] SETTING_KEYS = {SharedPref.ISIMAGEBACKUPALLOWED, SharedPref.ISVIDEOBACKUPALLOWED,
            SharedPref.ISAUDIOBACKUPALLOWED, SharedPref.ISVOICEBACKUPALLOWED, SharedPref.ISDOCBACKUPALLOWED,
            SharedPref.ISSTAUSBACKUPALLOWED, SharedPref.GALLERYDUPLICATION, SharedPref.HIDEDATA};
    private static final String[] SETTING_TITLES = {"Back up images", "Back up videos", "Back up audio",
            "Back up voice notes", "Back up documents", "Back up statuses", "Delete originals after backup",
            "Keep backups out of the gallery"};

    /**
     * This same list object is handed to MainAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final List<ChatModel> conversations = new ArrayList<>();
    private MainAdapter adapter;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        Repository.INSTANCE.init(this);
        sharedPref = new SharedPref(this);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MainAdapter(this, conversations, this);
        list.setAdapter(adapter);
        ContextCompat.startForegroundService(this, new Intent(this, DetectorService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        conversations.clear();
        conversations.addAll(Repository.INSTANCE.getConversations());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(int position) {
        ChatModel conversation = conversations.get(position);
        startActivity(new Intent(this, ChatActivity.class)
                .putExtra(ChatActivity.NAME, conversation.getName())
                .putExtra(ChatActivity.PACK, conversation.getPack()));
    }

    @Override
    public void OnItemDeleteClicked(int position) {
        // The row is removed from the list before notifyItemRemoved, so the adapter's count
        // already matches. deleteConversation then removes every message with that row's name and
        // pack, not just the one shown.
        Repository.INSTANCE.deleteConversation(conversations.remove(position));
        adapter.notifyItemRemoved(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(CLEAR_ALL, 0, 0, "Clear all");
        for (int i = 0; i < MEDIA_TITLES.length; i++)
            menu.add(MEDIA, i + 1, 0, MEDIA_TITLES[i]);
        // HIDEDATA is read as true until set, the other settings as false.
        for (int i = 0; i < SETTING_KEYS.length; i++)
            menu.add(SETTINGS, SETTING_ID + i, 0, SETTING_TITLES[i]).setCheckable(true)
                    .setChecked(sharedPref.getBolean(SETTING_KEYS[i], SETTING_KEYS[i].equals(SharedPref.HIDEDATA)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The branch is chosen by group rather than by id, because media and setting ids vary with
        // their index.
        switch (item.getGroupId()) {
            case CLEAR_ALL:
                Repository.INSTANCE.deleteAll();
                adapter.clearList();
                return true;
            case MEDIA:
                startActivity(new Intent(this, MediaList.class).putExtra(MediaList.TYPE, item.getItemId()));
                return true;
            case SETTINGS:
                // The check is flipped first, and the new state is what gets stored; the menu
                // reads its checks from SharedPref only when it is built.
                item.setChecked(!item.isChecked());
                sharedPref.putBolean(SETTING_KEYS[item.getItemId() - SETTING_ID], item.isChecked());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
