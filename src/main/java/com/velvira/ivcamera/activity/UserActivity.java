/*
 * Shows the user's profile page: nickname, VIP status with its expiry, a contact-info hint, and a
 * set of menu entries that open other screens through Navigator. applyUserInfo is the one method
 * that writes these views. It uses its argument, else UserSession's loadUserInfo, and calls
 * loadUserInfo (ApiClient.login) only when both are null. initViews draws from the session
 * straight away, and each onResume asks getUserInfo for fresh data. Successful replies are stored
 * in UserSession before the redraw is posted to the UI thread.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.UserInfo;
import com.velvira.ivcamera.bean.UserInfoResult;

import app.identity.Navigator;
import app.identity.UserSession;
import app.util.AppInstallUtils;
import app.util.ApiClient;
import app.util.DateFormatUtils;

public class UserActivity extends AppBaseActivity {
    /**
     * These views are assigned in initViews, and applyUserInfo dereferences them, so it must not
     * run before initViews.
     */
    public TextView continueAuthView, authInfoView, userNameView, contentHintView;
    public ImageView continueAuthIcon;

    /**
     * Logs in and caches the returned user in UserSession before drawing it. On failure it draws
     * whatever the session currently holds.
     */
    public final void loadUserInfo() {
        ApiClient.login(this, new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(final UserInfoResult result) {
                // The session is updated on the callback's thread before the redraw is posted, so
                // later readers see the new user even before the UI updates.
                UserSession.getInstance().setUserInfo(result.getUserInfo());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyUserInfo(result.getUserInfo());
                    }
                });
            }

            @Override
            public void onFailure(int code, String error) {
                final UserInfo info = UserSession.getInstance().getUserInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyUserInfo(info);
                    }
                });
            }
        });
    }

    @Override
    public void initVariables() {
        UserSession.getInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        bindCloseButton();

        continueAuthView = findViewById(R.id.tv_ContinueAuth);
        authInfoView = findViewById(R.id.tv_AuthInfo);
        userNameView = findViewById(R.id.tv_user_name);
        contentHintView = findViewById(R.id.tv_ContentHint);
        continueAuthIcon = findViewById(R.id.iv_ContinueAuth);
        // One listener serves every menu entry and dispatches on the view id.
        View.OnClickListener onClickListener = createMenuClickListener();
        findViewById(R.id.go_pic_album).setOnClickListener(onClickListener);
        findViewById(R.id.go_video_album).setOnClickListener(onClickListener);
        findViewById(R.id.go_voice_album).setOnClickListener(onClickListener);

        findViewById(R.id.function_setting).setOnClickListener(onClickListener);
        findViewById(R.id.fav_setting).setOnClickListener(onClickListener);
        findViewById(R.id.account_manager).setOnClickListener(onClickListener);
        findViewById(R.id.priv_setting).setOnClickListener(onClickListener);
        findViewById(R.id.contact_us).setOnClickListener(onClickListener);
        findViewById(R.id.problem).setOnClickListener(onClickListener);
        findViewById(R.id.about).setOnClickListener(onClickListener);
        findViewById(R.id.invite).setOnClickListener(onClickListener);

        // This text opens the pay screen in both VIP states.
        continueAuthView.setOnClickListener((View view) -> {
            Navigator.openPay(UserActivity.this);
        });

        // The invite row keeps its listener but cannot be tapped while hidden.
        if (AppInstallUtils.isEnglishLocale(this)) {
            findViewById(R.id.invite).setVisibility(View.GONE);
        }
        // Draws cached data at once, so the page is filled while the onResume request is pending.
        applyUserInfo(UserSession.getInstance().getUserInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page. A failed refresh leaves the last drawn values on
        // screen.
        ApiClient.getUserInfo(new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(final UserInfoResult result) {
                UserSession.getInstance().setUserInfo(result.getUserInfo());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyUserInfo(result.getUserInfo());
                    }
                });
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }

    /**
     * Fills the profile views from userInfo. It uses the English or default artwork according to
     * the locale.
     */
    public final void applyUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = UserSession.getInstance().loadUserInfo();
        }
        if (userInfo != null) {
            // Only vipState 1 counts as VIP; every other value, including 0, takes the non-VIP
            // branch.
            if (userInfo.vipState == 1) {
                authInfoView.setText(getString(R.string.already_authed));
                if (AppInstallUtils.isEnglishLocale(this)) {
                    continueAuthIcon.setImageResource(R.drawable.ic_vip_bg_en);
                } else {
                    continueAuthIcon.setImageResource(R.drawable.ic_vip_bg);
                }
                // Formats the expiry with the dotted year.month.day pattern and inserts it into
                // the vip_time string.
                String data = DateFormatUtils.formatWithPattern("yyyy.MM.dd", userInfo.getVipExpireData());
                continueAuthView.setText(String.format(getString(R.string.vip_time), data));
                // The listener set after this branch replaces this one, so the icon opens the pay
                // screen in both states.
                continueAuthIcon.setOnClickListener(null);
            } else {
                authInfoView.setText(getString(R.string.normal_vip));
                if (AppInstallUtils.isEnglishLocale(this)) {
                    continueAuthIcon.setImageResource(R.drawable.ic_go_vip_pay_en);
                } else {
                    continueAuthIcon.setImageResource(R.drawable.ic_go_vip_pay);
                }
                continueAuthView.setText("");
            }
            continueAuthIcon.setOnClickListener((View view) -> {
                Navigator.openPay(UserActivity.this);
            });
            userNameView.setText(userInfo.getNickName());
            // The hint text and its rounded background appear together only when the session lacks
            // contact info. Otherwise the text is empty and the background is removed.
            contentHintView.setText(UserSession.getInstance().lacksContactInfo() ? getString(R.string.unbind2) : "");
            contentHintView.setBackground(UserSession.getInstance().lacksContactInfo() ? getResources().getDrawable(R.drawable.bg_round_ori) : null);
        } else {
            // Reached only when neither the argument nor the session's stored info gave a user.
            loadUserInfo();
        }
    }

    /**
     * Maps each menu id to a Navigator screen. The three album entries pass 0, 1 and 2 to
     * openMediaViewer. Ids not listed do nothing.
     */
    public final View.OnClickListener createMenuClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.go_pic_album:
                        Navigator.openMediaViewer(mContext, 0);
                        break;
                    case R.id.go_video_album:
                        Navigator.openMediaViewer(mContext, 1);
                        break;
                    case R.id.go_voice_album:
                        Navigator.openMediaViewer(mContext, 2);
                        break;
                    case R.id.function_setting:
                        Navigator.openCaptureSettings(mContext);
                        break;
                    case R.id.fav_setting:
                        Navigator.openOtherSettings(mContext);
                        break;
                    case R.id.account_manager:
                        Navigator.openAccountManage(mContext);
                        break;
                    case R.id.priv_setting:
                        //隐私设置
                        Navigator.openGesturePsdManager(mContext);
                        break;
                    case R.id.contact_us:
                        //联系我们
                        Navigator.openFeedback(mContext);
                        break;
                    case R.id.problem:
                        //问题帮助
                        Navigator.openHelp(mContext);
                        break;
                    case R.id.about:
                        //关于我们
                        Navigator.openAboutUs(mContext);
                        break;
                    case R.id.invite:
                        //邀请
                        Navigator.openInvite(mContext);
                        break;
                }
            }
        };
    }

    /**
     * The close icon behaves like the back key.
     */
    public final void bindCloseButton() {
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_user;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
