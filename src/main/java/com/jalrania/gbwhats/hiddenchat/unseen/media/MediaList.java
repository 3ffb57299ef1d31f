/*
 * Picks a type code, lists the matching files in that type's folder sorted by last-modified time,
 * and shows them three to a row through Adapter, which gets the code and the files in a FileModel.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.media;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.Constant;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.FileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.R;
import com.jalrania.gbwhats.hiddenchat.unseen.adapters.Adapter;
import com.jalrania.gbwhats.hiddenchat.unseen.adapters.ChatAdapter;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.WildcardFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of one media type's files, newest first. A chat message under ChatAdapter.MEDIA_KEY gives
 * images (📷) or videos (🎥); otherwise TYPE gives the type code, 1 to 7.
 */
public class MediaList extends Activity {
    /**
     * Int extra from MainActivity's media menu; it is read only when MEDIA_KEY is absent, and
     * defaults to 1 (images).
     */
    public static final String TYPE = "TYPE";
    // By type code less one.
    private static final File[] FOLDERS = {Common.Imagefolder, Common.Videofolder, Common.Audiofolder,
            Common.Docfolder, Common.Voicefolder, Common.Statusfolder, Common.Statusfolder};
    /**
     * Index i pairs with FOLDERS[i]. Voice notes reuse the audio filter, and both status codes
     * scan the same folder, with 6 keeping images and 7 keeping videos.
     */
    private static final String[][] FILTERS = {Constant.imageFilter, Constant.videoFilter, Constant.audioFilter,
            Constant.docFilter, Constant.audioFilter, Constant.imageFilter, Constant.videoFilter};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        FileModel model = new FileModel();
        String message = getIntent().getStringExtra(ChatAdapter.MEDIA_KEY);
        // A message containing the camera emoji maps to 1 and any other message to 2, so only
        // images or videos can come from a chat.
        if (message != null)
            model.type = message.contains("📷") ? 1 : 2;
        else
            model.type = getIntent().getIntExtra(TYPE, 1);
        model.files = new ArrayList<>();
        // The type code must be 1 to 7 to index both tables. listFiles returns null when the
        // folder is missing or unreadable, and that leaves the grid empty.
        File[] files = FOLDERS[model.type - 1].listFiles((FileFilter) new WildcardFileFilter(FILTERS[model.type - 1]));
        if (files != null) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            model.files.addAll(Arrays.asList(files));
        }
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new Adapter(this, model));
    }
}
