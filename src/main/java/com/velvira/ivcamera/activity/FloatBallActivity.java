/*
 * Lets the user turn a floating ball on or off and set its options: muted recording, quick capture
 * and transparency. One shared listener handles all three switches. The enable switch checks the
 * overlay permission, then runtime permissions, before it starts or stops FloatBallService. It
 * then posts a FlagEvent. subscribeFloatEvent listens for FlagEvent on the main thread and sets
 * the enable switch from each event. The enable switch is never read from AppSettings, so its
 * state comes only from these events. The other switches and the alpha label are loaded from
 * AppSettings in initViews.
 */
package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.service.FloatBallService;
import com.velvira.ivcamera.widget.switchbutton.SwitchButton;

import org.reactivestreams.Subscription;

import app.constant.AppConstants;
import app.dialog.SeekPopup;
import app.dialog.TipDialogPopup;
import app.dialog.TipPopup;
import app.event.EventBus;
import app.event.EventSubscriber;
import app.event.model.FlagEvent;
import app.identity.Navigator;
import app.permission.PermissionRequest;
import app.prefs.AppSettings;
import app.util.DensityUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FloatBallActivity extends AppBaseActivity {

    /**
     * Set only through FlagEvent handling and the shared listener, never from stored settings.
     */
    public SwitchButton enableFloatBallSwitch;
    public SwitchButton recordNoVolSwitch;
    public SwitchButton quickCapSwitch;
    public TextView alphaText;
    public View floatSettingsLayout;
    /**
     * Caches the settings layout's measured height the first time the ball is enabled with a
     * nonzero height.
     */
    public int floatBallHeight;
    public TextView helpLinkText;
    public TextView helpText;
    /**
     * Instance flag, so the action tip is shown at most once for each instance of this screen.
     */
    public boolean actionTipShown;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run first: it assigns helpText, which the first-use block below posts to.
        initTitle();
        enableFloatBallSwitch = findViewById(R.id.sb_EnableFloatBall);
        recordNoVolSwitch = findViewById(R.id.sb_RecordNoVol);
        quickCapSwitch = findViewById(R.id.sb_QuickCap);
        alphaText = findViewById(R.id.tv_FloatBallAlpha);
        floatSettingsLayout = findViewById(R.id.ll_FloatSettings);
        alphaText.setOnClickListener(createAlphaClickListener());
        // The false second argument is used everywhere a switch is set from stored or posted state
        // rather than from a tap.
        recordNoVolSwitch.setChecked(AppSettings.getInstance().isFloatBallRecordNoVol(), false);
        quickCapSwitch.setChecked(AppSettings.getInstance().isFloatBallQuickStart(), false);
        // Listeners are attached only after the initial states are set above.
        CompoundButton.OnCheckedChangeListener listener = createSwitchListener();
        enableFloatBallSwitch.setOnCheckedChangeListener(listener);
        recordNoVolSwitch.setOnCheckedChangeListener(listener);
        quickCapSwitch.setOnCheckedChangeListener(listener);
        setupSettingsLink();
        setupSettingsToastLink();
        subscribeFloatEvent();
        alphaText.setText(AppSettings.getInstance().getFloatBallAlpha() + "%");
        // The first-use flag is cleared 500 ms later rather than at once, by posting to helpText's
        // queue.
        if (AppSettings.getInstance().isFloatBallFirstUse()) {
            helpText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppSettings.getInstance().setFloatBallFirstUse(false);
                }
            }, 500L);
        }
        // helpLinkText must be assigned before setupHelpLink, which sets its text and click
        // handler.
        helpLinkText = findViewById(R.id.help);
        setupHelpLink();

        findViewById(R.id.tip_quick_cap).setOnClickListener((v) -> {
            TipPopup popup = new TipPopup(FloatBallActivity.this);
            popup.setContent(getString(R.string.quick_cap_tip));
            // Drops the tip below the info icon, shifted 11 dp to the left.
            popup.showAsDropDown(v, -DensityUtils.dpToPx(this, 11.0F), 0);
        });
    }

    public final void setupHelpLink() {
        // Underlines the whole string so the text reads as a link; the tap itself is handled by
        // the view's click listener, not by a span.
        SpannableString helpString = new SpannableString(getString(R.string.float_go_setting));
        helpString.setSpan(new UnderlineSpan(), 0, helpString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpLinkText.setText(helpString);
        helpLinkText.setOnClickListener((v) -> Navigator.openAppSettings(mContext));
    }

    public final void initTitle() {
        LinearLayout layoutTitle = findViewById(R.id.rl_Title);
        TextView textTitle = layoutTitle.findViewById(R.id.tv_TitleName);
        textTitle.setText(getString(R.string.function_float_ball));
        ImageView imageLeft = layoutTitle.findViewById(R.id.iv_Left);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        helpText = layoutTitle.findViewById(R.id.tv_Right);
        helpText.setText(getString(R.string.help));
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openFloatBallHelp(mContext);
            }
        });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_float_ball;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Sends the query action to the service once, when the screen first becomes visible; no
        // other code here sets the enable switch from stored state.
        FloatBallService.startService(mContext, "action_query_enable_status");
    }

    @Override
    public void onResume() {
        super.onResume();

        // show the tip only once per screen
        if (AppSettings.getInstance().isShowVideoRecordWarningHint() && !actionTipShown) {
            // Confirm does nothing, so the tip comes back on the next instance of this screen;
            // only cancel turns the hint off for good.
            showActionTipDialog();
            actionTipShown = true;
        }
    }

    public final void showActionTipDialog() {
        TipDialogPopup popup = TipDialogPopup.create(this);
        popup.setTitle(getString(R.string.action_tip_title));
        popup.setContentText(getString(R.string.float_ball_tip));
        popup.setListener(new TipDialogPopup.ActionListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                AppSettings.getInstance().setShowVideoRecordWarningHint(false);
            }
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public final CompoundButton.OnCheckedChangeListener createSwitchListener() {
        // Shared by the three switches and dispatched on the view id; ids not listed are ignored.
        return (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.sb_EnableFloatBall:
                    if (isChecked) {
                        if (!checkOverlayPermission()) {
                            // The switch is reset without starting the service, because
                            // checkOverlayPermission has already opened the system overlay page.
                            enableFloatBallSwitch.setChecked(false, false);
                            return;
                        }
                        // If request.checkPermissions(AppConstants.PERMISSIONS) is true, the switch is reset and
                        // request.requestPermissions() is called, and nothing is started.
                        PermissionRequest request = new PermissionRequest(FloatBallActivity.this);
                        if (request.checkPermissions(AppConstants.PERMISSIONS)) {
                            enableFloatBallSwitch.setChecked(false, false);
                            request.requestPermissions();
                            return;
                        }
                        // Keeps any earlier nonzero value. If the layout measures 0 at this point,
                        // the field stays 0 and the layout is measured again on the next enable.
                        floatBallHeight = floatBallHeight == 0 ?
                                floatSettingsLayout.getMeasuredHeight() : floatBallHeight;
                        FloatBallService.startService(mContext, FloatBallService.ACTION_START);
                    } else {
                        FloatBallService.startService(mContext, FloatBallService.ACTION_STOP);
                    }
                    // Posted for both on and off. This screen's own subscriber then receives it
                    // and sets the switch to the same value.
                    EventBus.getInstance().post(new FlagEvent(isChecked));
                    break;
                case R.id.sb_RecordNoVol:
                    AppSettings.getInstance().setFloatBallRecordNoVol(isChecked);
                    break;
                case R.id.sb_QuickCap:
                    AppSettings.getInstance().setFloatBallQuickStart(isChecked);
                    break;
            }
        };
    }

    public final View.OnClickListener createAlphaClickListener() {
        return (v) -> {
            switch (v.getId()) {
                // Only the alpha label uses this listener, so this is the only case.
                case R.id.tv_FloatBallAlpha: {
                    showAlphaDialog();
                    break;
                }
            }
        };
    }

    public final void showAlphaDialog() {

        SeekPopup popup = new SeekPopup(this);
        popup.setTitle(getString(R.string.ball_alpha));
        // The popup's progress is offset by 10 from the stored alpha: a stored 60 opens at
        // progress 50. onConfirm stores and shows whatever value the popup passes back.
        popup.setProgress(AppSettings.getInstance().getFloatBallAlpha() - 10);
        popup.setListener(new SeekPopup.SeekListener() {
            @Override
            public void onConfirm(int alpha) {
                AppSettings.getInstance().setFloatBallAlpha(alpha);
                alphaText.setText(alpha + "%");
            }

            @Override
            public void onCancel() {

            }
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public final void setupSettingsLink() {
        SpannableString linkString = new SpannableString(getString(R.string.click_to_setting));
        // The span covers the whole string and opens the app's system settings page when tapped.
        linkString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openAppSettings(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first so that the color set after it replaces the default link color,
                // while the rest of the link style is kept.
                super.updateDrawState(ds);
                ds.setColor(mRes.getColor(R.color.textBlackColor));
            }
        }, 0, linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public final void setupSettingsToastLink() {
        SpannableString linkString = new SpannableString("点我去设置");
        linkString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // openBatterySettings reports failure by returning false; a toast is shown in that
                // case.
                if (!Navigator.openBatterySettings(mContext))
                    showToast(getString(R.string.setting_open_error));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mRes.getColor(R.color.textBlackColor));
            }
        }, 0, linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public final void subscribeFloatEvent() {
        EventBus.getInstance()
                .observe(FlagEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<FlagEvent>() {
                    @Override
                    public void handleSubscribe(Subscription d) {
                        // The subscription is registered with the base class through
                        // addSubscription.
                        addSubscription(d);
                    }

                    @Override
                    public void handleNext(FlagEvent event) {
                        Log.d("FloatEnableEvent","FloatBallAct");
                        // Events arrive on the main thread because of observeOn, so the switch is
                        // updated on the UI thread.
                        enableFloatBallSwitch.setChecked(event.getFlag(), false);

                    }
                });
    }

    /**
     * Returns false, after opening the overlay settings, when overlays are off. The caller then turns the
     * switch back off.
     */
    public final boolean checkOverlayPermission() {
        if (!Settings.canDrawOverlays(mContext)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return false;
        }
        return true;
    }
}
