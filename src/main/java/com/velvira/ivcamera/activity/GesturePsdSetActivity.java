/*
 * Screen for setting a new gesture password by drawing it twice. gestureLock takes the input.
 * thumbLock is a disabled preview of the first pattern. Each finished gesture goes through
 * createFinishListener: too short is rejected, the first valid one is kept in firstGesturePsd, and
 * a second one that matches is passed to the presenter before the screen closes. A mismatch clears
 * firstGesturePsd, so the next gesture starts over as a first entry.
 */
package com.velvira.ivcamera.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.gesturepsd.Lock9View;

import app.gesture.AppView;
import app.gesture.TextCallback;
import app.presenter.SettingPresenter;

public class GesturePsdSetActivity extends AppBaseActivity<TextCallback> implements AppView {

    public Lock9View thumbLock;
    public Lock9View gestureLock;
    public TextView hintText;
    /**
     * Empty or null means the next valid gesture is taken as the first entry.
     */
    public String firstGesturePsd;

    @Override
    public void initVariables() {
        ignoreGesturePsd();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupTitle();
        thumbLock = findViewById(R.id.lock_GesturePsdThumb);
        gestureLock = findViewById(R.id.lock_GesturePsd);
        hintText = findViewById(R.id.tv_SetHint);
        gestureLock.setOnFinishListener(createFinishListener());
        // Display only: it mirrors the first entry and does not take touch input.
        thumbLock.setEnabled(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_set;
    }

    @Override
    public TextCallback createPresenter() {
        return new SettingPresenter(this);
    }

    public final Lock9View.OnFinishListener createFinishListener() {
        return (gesture -> {
            // Example with a minimum of 4: a three-node gesture only shows an error and stores
            // nothing. A four-node gesture is kept as the first entry. A different second gesture
            // shows a mismatch error and clears the first one. A matching second gesture is saved.
            int minLength = getResources().getInteger(R.integer.MIN_GESTURE_PSD_LENGTH);
            if (gesture.length() < minLength) {
                // firstGesturePsd is not touched here, so a short second attempt keeps the first
                // entry.
                showErrorTip(gesture, String.format(getString(R.string.set_gesture_tip_1), minLength));
            } else if (TextUtils.isEmpty(firstGesturePsd)) {
                firstGesturePsd = gesture;
                showNormalTip(gesture, getString(R.string.set_gesture_tip_2));
            } else if (!firstGesturePsd.equals(gesture)) {
                showErrorTip(gesture, getString(R.string.set_gesture_tip_3));
                firstGesturePsd = "";
            } else {
                // The presenter gets the gesture before finish, so it is handed over even though
                // this screen then closes.
                getPresenter().onResult(gesture);
                finish();
            }
        });
    }

    public final void setupTitle() {
        LinearLayout title = findViewById(R.id.rl_Title);
        title.setBackgroundColor(Color.TRANSPARENT);
        TextView nameText = findViewById(R.id.tv_TitleName);
        nameText.setText(getString(R.string.set_gesture_psd));
        ImageView closeImage = findViewById(R.id.iv_Left);
        closeImage.setImageResource(R.drawable.ic_common_black_close);
        closeImage.setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish of this screen, including the one after a matching gesture, so the
        // screen always slides out downward.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    public final void showErrorTip(String nodes, String tip) {
        // Fixed error color, paired with the grey used in showNormalTip.
        hintText.setTextColor(0xFFFC5830);
        hintText.setText(tip);
        thumbLock.clearNodes();
        // The rejected pattern is shown on both views, and the preview's old nodes are cleared
        // first.
        thumbLock.showNodes(nodes, 0);
        gestureLock.showNodes(nodes, 0);
    }

    public final void showNormalTip(String nodes, String tip) {
        hintText.setTextColor(getResources().getColor(R.color.textGrayColor3));
        hintText.setText(tip);
        thumbLock.clearNodes();
        gestureLock.clearNodes();
        // The preview keeps the accepted first pattern while the main grid is cleared for the
        // second drawing.
        thumbLock.setActiveNodes(nodes);
    }
}
