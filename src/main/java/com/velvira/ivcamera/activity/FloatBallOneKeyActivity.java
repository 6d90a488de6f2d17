/*
 * Short-lived screen that sends ACTION_START to FloatBallService as its views are built. It then
 * closes itself one second after each resume. Its layout is only shown during that delay.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.service.FloatBallService;

public class FloatBallOneKeyActivity extends AppBaseActivity {

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        ignoreGesturePsd();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        FloatBallService.startService(mContext, FloatBallService.ACTION_START);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_float_ball_one_key;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 1000 ms delay is counted from every resume. A resume that happens again before it
        // runs queues another finish.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000L);
    }
}
