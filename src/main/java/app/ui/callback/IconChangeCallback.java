/*
 * Handles a choice in the icon popup: stores the chosen value in app settings, shows its name on
 * the activity and shows a tip; cancelling does nothing.
 */
package app.ui.callback;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.activity.GesturePsdManagerActivity;

import app.dialog.ChangeIconPopup;
import app.prefs.AppSettings;

public class IconChangeCallback implements ChangeIconPopup.IconListener {
    public final GesturePsdManagerActivity activity;

    public IconChangeCallback(GesturePsdManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int point) {
        AppSettings.getInstance().setSystemIconType(point);
        // getIconNameById gets the same value that was saved, so label and setting stay in step.
        activity.iconTypeText.setText(activity.getIconNameById(point));
        activity.showToast(activity.getString(R.string.change_icon_tip));
    }

    @Override
    public void onCancel() {
        // do nothing
    }


}
