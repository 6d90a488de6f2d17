/*
 * Ends a feedback submission: hides the loading dialog, then shows the server's message on
 * failure, or shows a success toast and closes the screen on success.
 */
package app.ui.callback;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.activity.FeedBackActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;

public class FeedbackSubmitCallback extends HttpCallBackImpl<Object> {

    public final FeedBackActivity activity;

    public FeedbackSubmitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideLoadingDialog();
        // The server's text is shown as given.
        activity.showToast(msg);
    }

    @Override
    public void onSuccess(Object json) {
        activity.hideLoadingDialog();
        activity.showToast(activity.getString(R.string.feedback_success));
        activity.finish();
    }
}
