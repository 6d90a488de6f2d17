/*
 * Ends a request to bind an email or phone number. On either outcome it hides the loading dialog
 * and shows a toast picked by the activity's bindType; on success it also returns RESULT_OK and
 * closes the screen.
 */
package app.ui.callback;

import android.app.Activity;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.activity.BindUserInfoActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;

public class BindUserInfoCallback extends HttpCallBackImpl<Object> {
    public final BindUserInfoActivity activity;

    public BindUserInfoCallback(BindUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideLoadingDialog();
        // Code 6106 gets its own message whatever the bind type; other failures use the bind type.
        if (code == 6106) {
            activity.showToast(activity.getString(R.string.bind_code_error));
        } else {
            // bindType 1 gives the email message and 0 the phone message; any other value shows no
            // toast.
            if (activity.bindType == 1) {
                activity.showToast(activity.getString(R.string.bind_email_fail));
            } else if (activity.bindType == 0) {
                activity.showToast(activity.getString(R.string.bind_phone_fail));
            }
        }
    }

    @Override
    public void onSuccess(Object json) {
        activity.hideLoadingDialog();
        if (activity.bindType == 1){
            activity.showToast(activity.getString(R.string.bind_email_success));
        }else if (activity.bindType == 0){
            activity.showToast(activity.getString(R.string.bind_phone_success));
        }
        // The caller learns the binding succeeded before this screen closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
