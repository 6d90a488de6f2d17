/*
 * Opens the watermark video recorder when AppSettings says video records carry a watermark,
 * otherwise the plain recorder, passing false to either, then finishes so the user never comes
 * back to this screen.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

import app.identity.Navigator;
import app.prefs.AppSettings;

public class VideoRecRouteActivity extends AppBaseActivity {

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (AppSettings.peekInstance(mContext).isVideoRecordWithWater()) {
            Navigator.openWatermarkVideoRecorder(mContext, false);
        } else {
            Navigator.openVideoRecorder(mContext, false);
        }
        finish();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_video_rec_route;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
