/*
 * Settings screen for the gesture password. The enable switch starts setting a new gesture or
 * verifying the current one. The three protection switches write their flags straight to
 * AppSettings. onStart re-reads all switch states from AppSettings each time the screen comes back
 * from those screens. onResume shows the sub-items only while a local gesture password exists. A
 * successful verify result clears the password, so that on the next onStart the enable switch
 * turns off. The app-icon row opens a popup preselected with the stored icon type.
 */
package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.widget.switchbutton.SwitchButton;

import app.dialog.ChangeIconPopup;
import app.identity.Navigator;
import app.prefs.AppSettings;
import app.ui.callback.IconChangeCallback;

public class GesturePsdManagerActivity extends AppBaseActivity {

    public SwitchButton enableGesturePsdSwitch;
    public SwitchButton protectMediaSwitch;
    public SwitchButton protectExitSwitch;
    public SwitchButton protectStartSwitch;
    public View subItemsView;
    public View changeAppIconView;
    public TextView iconTypeText;
    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupTitle();
        enableGesturePsdSwitch = findViewById(R.id.sb_EnableGesturePsd);
        protectMediaSwitch = findViewById(R.id.sb_EnableProtectMedia);
        protectExitSwitch = findViewById(R.id.sb_EnableProtectExit);
        protectStartSwitch = findViewById(R.id.sb_EnableProtectStart);
        changeAppIconView = findViewById(R.id.change_app_icon);
        iconTypeText = findViewById(R.id.icon_type);
        subItemsView = findViewById(R.id.sub_items);
        // The label is set once here from the stored icon type.
        iconTypeText.setText(getIconNameById(AppSettings.getInstance().getSystemIconType()));

        // One listener serves all four switches. Their states are set in onStart with the
        // non-emitting form, so stored values do not trigger it.
        CompoundButton.OnCheckedChangeListener listener = createSwitchListener();
        enableGesturePsdSwitch.setOnCheckedChangeListener(listener);
        protectMediaSwitch.setOnCheckedChangeListener(listener);
        protectExitSwitch.setOnCheckedChangeListener(listener);
        protectStartSwitch.setOnCheckedChangeListener(listener);


        changeAppIconView.setOnClickListener((v) -> {
            ChangeIconPopup popup = new ChangeIconPopup(this);
            popup.setSelectedIndex(AppSettings.getInstance().getSystemIconType());
            // The selection is handled by IconChangeCallback; iconTypeText is not refreshed by the
            // code in this class.
            popup.setListener(new IconChangeCallback(this));
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_manager;
    }

    public final void setupTitle() {
        LinearLayout layoutTitle = findViewById(R.id.rl_Title);
        TextView textTitle = layoutTitle.findViewById(R.id.tv_TitleName);
        textTitle.setText(getString(R.string.user_item_gesture_psd));

        ImageView imageLeft = layoutTitle.findViewById(R.id.iv_Left);
        imageLeft.setOnClickListener((v) -> onBackPressed());

    }

    public final String getIconNameById(int index) {
        // Indexes 1 to 3 have their own names. Any other index, including 0, falls back to the
        // default string.
        String result = getString(R.string.default_str);
        switch (index) {
            case 1:
                result = getString(R.string.compass);
                break;
            case 2:
                result = getString(R.string.weather);
                break;
            case 3:
                result = getString(R.string.calculator);
                break;
        }
        return result;
    }

    public final CompoundButton.OnCheckedChangeListener createSwitchListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.sb_EnableGesturePsd:
                        if (isChecked) {
                            // Turning the switch on only opens the setup screen. It comes back
                            // unchecked in onStart unless a password was saved there.
                            Navigator.openGesturePsdSet(mContext);
                        } else {
                            // Turning it off asks for verification first. If verification is
                            // cancelled, the password stays, and onStart sets the switch back on.
                            Navigator.openGestureVerify(mContext, true, true, 0);
                        }
                        break;
                    case R.id.sb_EnableProtectMedia:
                        AppSettings.getInstance().setProtectMedia(isChecked);
                        break;
                    case R.id.sb_EnableProtectExit:
                        AppSettings.getInstance().setProtectExit(isChecked);
                        break;
                    case R.id.sb_EnableProtectStart:
                        AppSettings.getInstance().setProtectStart(isChecked);
                        // The start protection also sets the global protection flag to the same
                        // value.
                        AppSettings.getInstance().setGlobalProtect(isChecked);
                        break;
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Navigator.REQUEST_GESTURE_VERIFY:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only a successful verify clears the password; any other result leaves it
                        // unchanged.
                        AppSettings.getInstance().setLocalGesturePassword("");
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so this uses the same password state that onStart just
        // applied to the switches.
        if (!AppSettings.getInstance().hasLocalGesturePassword()) {
            subItemsView.setVisibility(View.GONE);
        } else {
            subItemsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean hasGesturePsd = AppSettings.getInstance().hasLocalGesturePassword();
        // Re-synced on every start, because the enable switch only launches other screens and does
        // not itself decide the outcome.
        enableGesturePsdSwitch.setChecked(hasGesturePsd, false);
        protectMediaSwitch.setEnabled(hasGesturePsd);
        protectExitSwitch.setEnabled(hasGesturePsd);
        protectStartSwitch.setEnabled(hasGesturePsd);
        findViewById(R.id.tv_EnableProtectMedia).setEnabled(hasGesturePsd);
        findViewById(R.id.tv_EnableProtectExit).setEnabled(hasGesturePsd);
        findViewById(R.id.tv_EnableProtectStart).setEnabled(hasGesturePsd);
        protectMediaSwitch.setChecked(AppSettings.getInstance().isProtectMedia(), false);
        protectExitSwitch.setChecked(AppSettings.getInstance().isProtectExit(), false);
        protectStartSwitch.setChecked(AppSettings.getInstance().isProtectStart(), false);
    }
}
