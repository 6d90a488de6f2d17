package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.UpdateVersionResult;

import app.dialog.UpgradeDialog;
import app.util.ApiClient;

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
        ApiClient.checkUpdate(this, new HttpCallBackImpl<UpdateVersionResult>() {
            @Override
            public void onSuccess(UpdateVersionResult result) {
                UpdateVersionResult.UpdateVersionData data = result.getData();
                if (!TextUtils.isEmpty(data.getDownloadUrl())) {
                    runOnUiThread(() -> showUpgrade(data));
                }
            }
        });
    }

    public final void showUpgrade(UpdateVersionResult.UpdateVersionData data) {
        // the answer can arrive after the home screen was left
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        UpgradeDialog.newInstance(data.getContent(), data.enforce == 1, new UpgradeDialog.UpgradeListener() {
            @Override
            public boolean onUpgradeClicked(boolean isForce) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl())));
                return !isForce;
            }

            @Override
            public void onCloseClicked(boolean isForce) {
            }
        }).show(getSupportFragmentManager(), "upgrade");
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }
}
