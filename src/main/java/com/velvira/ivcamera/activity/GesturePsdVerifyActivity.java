/*
 * Shows a nine-dot gesture lock and checks each drawn pattern against the password held by the
 * presenter, setting RESULT_OK and closing when they match. Two intent extras control whether the
 * back key works and whether the title bar shows a close icon. Every wrong attempt lowers a retry
 * count kept by the presenter, and when that count runs out the presenter starts a freeze
 * countdown. When the screen first becomes visible, a freeze recorded in AppSettings that has not
 * yet expired is resumed for its remaining seconds. The static sIsCreated flag is set in
 * initVariables and cleared in onDestroy, so other code can tell whether this screen currently
 * exists.
 */
package com.velvira.ivcamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.gesturepsd.Lock9View;

import app.gesture.GesturePsdView;
import app.gesture.GestureSettings;
import app.prefs.AppSettings;
import app.presenter.GesturePsdPresenterImpl;

/**
 * 手势密码验证界面
 */
public class GesturePsdVerifyActivity extends AppBaseActivity<GestureSettings> implements GesturePsdView {

    /**
     * 是否已创建
     */
    public static boolean sIsCreated = false;

    /**
     * 输入参数：返回键是否有效
     */
    public static final String INPUT_ENABLE_BACK = "input_enable_back";

    /**
     * 输入参数：标题栏关闭键是否显示
     */
    public static final String INPUT_ENABLE_CLOSE = "input_enable_close";

    /**
     * 标题栏关闭键是否显示
     */
    public boolean enableClose;

    /**
     * 返回键是否有效
     */
    public boolean enableBack;

    /**
     * 手势密码锁
     */
    public Lock9View gestureLockView;

    /**
     * 错误提示
     */
    public TextView errorHintView;

    /**
     * 登录账号
     */
    public TextView loginNameView;

    /**
     * 扩展功能（忘记密码+切换账户）
     */
    public LinearLayout extendFunctionLayout;

    /**
     * 标题栏
     */
    public LinearLayout titleLayout;

    @Override
    public void initVariables() {
        // Both extras default to false when the caller omits them, so by default the back key is
        // ignored and the close icon is hidden.
        enableClose = getIntent().getBooleanExtra(INPUT_ENABLE_CLOSE, false);
        enableBack = getIntent().getBooleanExtra(INPUT_ENABLE_BACK, false);
        // Because the flag is static it is shared by every instance, and it stays true until
        // onDestroy clears it.
        sIsCreated = true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // initTitleBar reads enableClose, so the intent flags must already be set when this runs.
        initTitleBar();
        extendFunctionLayout = findViewById(R.id.ll_ExtendFunction);
        // 手势密码预览
        Lock9View gestureLockThumbView = findViewById(R.id.lock_GesturePsdThumb);
        gestureLockView = findViewById(R.id.lock_GesturePsd);
        errorHintView = findViewById(R.id.tv_ErrorHint);
        loginNameView = findViewById(R.id.tv_LoginName);
        TextView forgetGesturePsdView = findViewById(R.id.tv_ForgetGesturePsd);
        TextView switchAccountView = findViewById(R.id.tv_SwitchAccount);

        // Every completed pattern goes to the listener from createFinishListener, which decides
        // between retry, freeze and success.
        gestureLockView.setOnFinishListener(createFinishListener());
        View.OnClickListener clickListener = createClickListener();

        forgetGesturePsdView.setOnClickListener(clickListener);
        switchAccountView.setOnClickListener(clickListener);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        extendFunctionLayout.setVisibility(View.INVISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        loginNameView.setText(getString(R.string.gesture_verify_tip));
        // 判断手势密码是否被冻结，如果被冻结，则继续冻结
        final long nowTime = System.currentTimeMillis();
        final long freezeTime = AppSettings.peekInstance(mContext).getLocalGestureFreezeTime();
        // The remaining freeze is the configured freeze length minus the whole seconds since the
        // stored freeze start. For example, with a 60 s freeze that started 45.5 s ago, the
        // division truncates to 45 and the countdown resumes at 15. Once 60 s or more have passed
        // the result is zero or less and no countdown starts.
        int freezeSecond = getResources().getInteger(R.integer.GESTURE_PSD_FREEZE_TIME) - (int) ((nowTime - freezeTime) / 1000);
        if (freezeSecond > 0) {
            getPresenter().startFreezeCountdown(freezeSecond);
        }
    }

    @Override
    public void onBackPressed() {
        // With back disabled the press is swallowed, and this also disables the title close icon
        // because that icon calls onBackPressed.
        if (enableBack == false) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied on every finish, including after a successful
        // verification.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsCreated = false;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_verify;
    }

    @Override
    public GestureSettings createPresenter() {
        return new GesturePsdPresenterImpl(this);
    }

    @Override
    public void setNormalGesturePsdHint(String hintText) {
        errorHintView.setTextColor(getResources().getColor(R.color.textGrayColor3));
        errorHintView.setText(hintText);
    }

    @Override
    public void setErrGesturePsdHint(String errorHintText) {
        errorHintView.setTextColor(0xFFFC5830);
        errorHintView.setText(errorHintText);
    }

    @Override
    public void setGesturePsdEnable(boolean enable) {
        // While a freeze is running the presenter can call this to block new patterns.
        gestureLockView.setEnabled(enable);
    }

    /**
     * 初始化标题栏
     */
    public final void initTitleBar() {
        titleLayout = findViewById(R.id.rl_Title);
        TextView titleView = findViewById(R.id.tv_TitleName);
        titleView.setText(getString(R.string.gesture_verify));
        ImageView leftView = findViewById(R.id.iv_Left);
        // Even when hidden, the icon still gets its image and click listener below.
        if (!enableClose) {
            leftView.setVisibility(View.GONE);
        }
        leftView.setImageResource(R.drawable.ic_common_black_close);
        leftView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routing the click through onBackPressed means enableBack governs the close icon
                // as well.
                onBackPressed();
            }
        });
    }

    /**
     * 创建手势密码监听器
     */
    public final Lock9View.OnFinishListener createFinishListener() {
        return new Lock9View.OnFinishListener() {
            public void onFinish(String passwordText) {
                // 1. 判断手势密码是否正确
                if (!passwordText.equals(getPresenter().getGesturePassword())) {
                    // 2. 密码错误：剩余次数用完则冻结，否则提示剩余次数
                    int retryCount = getPresenter().decrementRetryCount();
                    // The presenter returns the count left after this attempt, so the attempt that
                    // reaches zero starts a full-length freeze instead of showing a message.
                    if (retryCount <= 0) {
                        int freezeSecond = getResources().getInteger(R.integer.GESTURE_PSD_FREEZE_TIME);
                        getPresenter().startFreezeCountdown(freezeSecond);
                    } else {
                        // The message reads "wrong password, N tries left" with N being the
                        // returned count.
                        setErrGesturePsdHint("密码错误，还有" + retryCount + "次机会");
                    }
                    gestureLockView.showPassword(passwordText, 0);
                } else {
                    // 3. 验证通过，返回结果并关闭界面
                    getPresenter().resetRetryCount();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        };
    }

    /**
     * 创建点击监听器
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
    }
}
