package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

/**
 * Plays the recording or video given in "path" and shows its "name".
 */
public class MediaPlayerActivity extends AppBaseActivity {

    public String path;
    public String name;
    public VideoView videoView;

    @Override
    public void initVariables() {
        path = getIntent().getStringExtra("path");
        name = getIntent().getStringExtra("name");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_TitleName)).setText(name);
        findViewById(R.id.iv_Left).setOnClickListener(v -> onBackPressed());
        videoView = findViewById(R.id.vv_Player);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_media_player;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
