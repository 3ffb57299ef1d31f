/*
 * Loads the image with Glide. On delete it removes the file, reports the grid position to the
 * static listener and closes. The listener is set from outside before the activity starts and
 * stays until it is replaced.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.media;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Interfaces.DeleteInterface;
import com.jalrania.gbwhats.hiddenchat.unseen.R;

import java.io.File;

/**
 * Shows the image at the PATH extra. Delete removes the file and, through the DeleteInterface
 * given last, the grid cell at the "Position" extra.
 */
public class ImagePreviewActivity extends Activity {
    /**
     * Static, so it outlives any one screen and always holds whatever was set last; when it is
     * null the callback is skipped.
     */
    private static DeleteInterface deleteInterface;

    public static void setDeleteInterface(DeleteInterface deleteInterface) {
        ImagePreviewActivity.deleteInterface = deleteInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        final String path = getIntent().getStringExtra(Common.PATH);
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.image));
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new File(path).delete();
                if (deleteInterface != null)
                    deleteInterface.onDelete(getIntent().getIntExtra("Position", RecyclerView.NO_POSITION));
                finish();
            }
        });
    }
}
