/*
 * Builds and shows an alert about denied permissions. Its exit button only closes the dialog, and
 * its settings button opens this app's details page in system settings. The title and message fall
 * back to string resources when their public fields are null or empty. buildDialog must run before
 * showDialog, because showDialog uses the builder that buildDialog creates.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsDialog {
    public String title;
    public String message;
    public AlertDialog.Builder builder;
    public Activity activity;
    public SettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public final String getTitle() {
        // A null or empty title falls back to the resource text. The same rule applies to the
        // message below.
        if (StringUtils.isEmpty(title)) {
            return activity.getString(StringResources.check_info_title);
        }
        return title;
    }

    public final String getMessage() {
        if (StringUtils.isEmpty(message)) {
            return activity.getString(StringResources.check_info_message);
        }
        return message;
    }

    public void buildDialog() {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());
        builder.setNegativeButton(activity.getString(StringResources.check_info_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(activity.getString(StringResources.check_info_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
    }

    public void showDialog() {
        builder.show();
    }

    public final void openAppSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own page on the application details settings screen.
        final Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
