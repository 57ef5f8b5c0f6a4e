package com.milavia.app.howdymodiphotoframes;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one saved item from the saved list: the picture given as imagePath, or the video given as
 * videoPath. It always returns RESULT_OK, on which the list is read again.
 */
public class OfflineVideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video_play);
        setResult(RESULT_OK);
        ImageView imgShow = findViewById(R.id.imgShow);
        VideoView videoView = findViewById(R.id.videoView);
        String imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null) {
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(imagePath).into(imgShow);
        } else {
            imgShow.setVisibility(View.GONE);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
            videoView.start();
        }
    }
}
