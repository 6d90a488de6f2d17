package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

public class MainActivity extends AppBaseActivity {

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_VideoRec).setOnClickListener(v -> startActivity(new Intent(this, VideoRecRouteActivity.class)));
        findViewById(R.id.btn_FloatBall).setOnClickListener(v -> startActivity(new Intent(this, FloatBallActivity.class)));
        findViewById(R.id.btn_User).setOnClickListener(v -> startActivity(new Intent(this, UserActivity.class)));
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }
}
