package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

import app.util.DeviceInfo;

/**
 * The app's name and version.
 */
public class AboutActivity extends AppBaseActivity {

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        LinearLayout top = findViewById(R.id.rl_Title);
        TextView title = top.findViewById(R.id.tv_TitleName);
        title.setText(getString(R.string.about_us));
        ImageView iv_Left = top.findViewById(R.id.iv_Left);
        iv_Left.setOnClickListener(v -> {
            onBackPressed();
        });
        TextView versionText = findViewById(R.id.tv_Version);
        versionText.setText(String.format(getString(R.string.about_version), DeviceInfo.getAppVersion(this)));
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
