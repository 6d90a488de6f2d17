/*
 * Help screen for the floating ball. It sets the shared title bar to the help title with a back
 * button, and shows one of two explanatory images depending on how the app was installed.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

import app.util.AppInstallUtils;

public class FloatBallHelpActivity extends AppBaseActivity {

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();

        ImageView img = findViewById(R.id.float_help_img);
        // Uses the drawable with the _en suffix when AppInstallUtils.isGoogleMarket returns true,
        // and the other drawable otherwise.
        if (AppInstallUtils.isGoogleMarket(this)) {
            img.setImageResource(R.drawable.img_float_ball_desc_en);
        } else {
            img.setImageResource(R.drawable.img_float_ball_desc);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_float_ball_help;
    }

    public final void initTitle() {
        LinearLayout layoutTitle = findViewById(R.id.rl_Title);
        TextView textTitle = layoutTitle.findViewById(R.id.tv_TitleName);
        textTitle.setText(getString(R.string.help));
        ImageView imageLeft = layoutTitle.findViewById(R.id.iv_Left);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
