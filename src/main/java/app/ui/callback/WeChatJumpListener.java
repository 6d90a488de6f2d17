package app.ui.callback;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ConfirmDialog;

public class WeChatJumpListener implements ConfirmDialog.ConfirmListener {

    public final Activity activity;

    public WeChatJumpListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The id is already on the clipboard; open WeChat to paste it.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
