/*
 * Sets up a VideoView with the standard MediaController controls and starts playback straight away
 * in onCreate; nothing else is kept or cleaned up.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.media;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.R;

/**
 * Plays the video at the PATH extra.
 */
public class VideoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        VideoView video = findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra(Common.PATH));
        video.start();
    }
}
