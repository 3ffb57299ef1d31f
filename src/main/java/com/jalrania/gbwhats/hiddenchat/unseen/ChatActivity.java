/*
 * Shows the messages stored under the NAME and PACK extras that MainActivity puts in when a
 * conversation is tapped. The list is read once in onCreate, so it does not refresh by itself. The
 * DELETE menu item passes the work to the adapter, and MainActivity reloads its own list when it
 * resumes.
 */
package com.jalrania.gbwhats.hiddenchat.unseen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrania.gbwhats.hiddenchat.unseen.adapters.ChatAdapter;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;

/**
 * The messages of one conversation (its name and pack). Delete removes the marked ones.
 */
public class ChatActivity extends Activity {
    public static final String NAME = "NAME", PACK = "PACK";
    public static final int DELETE = 1;
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        // Must come before findAll, because Repository opens the database with the context that
        // init stores.
        Repository.INSTANCE.init(this);
        String name = getIntent().getStringExtra(NAME);
        setTitle(name);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(this, Repository.INSTANCE.findAll(name, getIntent().getStringExtra(PACK)));
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, DELETE, 0, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item id falls through to the default handling.
        if (item.getItemId() != DELETE)
            return super.onOptionsItemSelected(item);
        adapter.delete();
        return true;
    }
}
