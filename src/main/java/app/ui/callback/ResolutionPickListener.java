/*
 * Turns a wheel position into a picture resolution limit, saves it to app settings, warns for the
 * two higher limits and shows the new value on the activity.
 */
package app.ui.callback;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.activity.CaptureSettingsActivity;

import app.dialog.WheelPopup;
import app.prefs.AppSettings;

public class ResolutionPickListener implements WheelPopup.WheelListener {
    public final CaptureSettingsActivity activity;

    public ResolutionPickListener(CaptureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // 0, 1, 2对应1000, 6000, 12000
        int choose = 6000;
        // Any position other than 0 or 2, not just 1, falls through to 6000.
        if (position == 0) {
            choose = 1000;
        } else if (position == 2) {
            choose = 12000;
        }
        AppSettings.getInstance().setPictureResolutionLimit(choose);
        // 5000 splits the choices, so 6000 and 12000 show the tip and 1000 does not.
        if (choose > 5 * 1000) {
            activity.showToastCenter(activity.getString(R.string.video_record_setting_tip_1));
        }
        activity.pictureResolutionText.setText(activity.resolutionLabel(choose));
    }

    @Override
    public void onCancel() {
        // do nothing
    }


}
