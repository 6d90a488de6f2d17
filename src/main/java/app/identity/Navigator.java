package app.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velvira.ivcamera.activity.AboutActivity;
import com.velvira.ivcamera.activity.BindUserInfoActivity;
import com.velvira.ivcamera.activity.CaptureSettingsActivity;
import com.velvira.ivcamera.activity.FeedBackActivity;
import com.velvira.ivcamera.activity.FloatBallHelpActivity;
import com.velvira.ivcamera.activity.GesturePsdManagerActivity;
import com.velvira.ivcamera.activity.GesturePsdSetActivity;
import com.velvira.ivcamera.activity.GesturePsdVerifyActivity;
import com.velvira.ivcamera.activity.HelpActivity;
import com.velvira.ivcamera.activity.InviteActivity;
import com.velvira.ivcamera.activity.MainActivity;
import com.velvira.ivcamera.activity.MediaPlayerActivity;
import com.velvira.ivcamera.activity.MediaViewerActivity;
import com.velvira.ivcamera.activity.OtherSettingsActivity;
import com.velvira.ivcamera.activity.PayActivity;
import com.velvira.ivcamera.activity.SinglePictureViewActivity;
import com.velvira.ivcamera.activity.TakeCashActivity;
import com.velvira.ivcamera.activity.VideoRecorderActivity;
import com.velvira.ivcamera.activity.WebActivity;

public class Navigator {

    public static final int REQUEST_GESTURE_VERIFY = 1007;

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    private static void open(Context context, Class<?> target) {
        start(context, new Intent(context, target));
    }

    public static void openPay(Context context) {
        open(context, PayActivity.class);
    }

    public static void openTakeCash(Context context) {
        open(context, TakeCashActivity.class);
    }

    public static void openInvite(Context context) {
        open(context, InviteActivity.class);
    }

    public static void openCaptureSettings(Context context) {
        open(context, CaptureSettingsActivity.class);
    }

    public static void openGesturePsdManager(Context context) {
        open(context, GesturePsdManagerActivity.class);
    }

    public static void openFeedback(Context context) {
        open(context, FeedBackActivity.class);
    }

    public static void openHelp(Context context) {
        open(context, HelpActivity.class);
    }

    public static void openFloatBallHelp(Context context) {
        open(context, FloatBallHelpActivity.class);
    }

    public static void openGesturePsdSet(Context context) {
        open(context, GesturePsdSetActivity.class);
    }

    public static void openOtherSettings(Context context) {
        open(context, OtherSettingsActivity.class);
    }

    public static void openAboutUs(Context context) {
        open(context, AboutActivity.class);
    }

    public static void openAccountManage(Context context) {
        open(context, BindUserInfoActivity.class);
    }

    // The trailing int is not the request code: the manager clears the pattern on 1007.
    public static void openGestureVerify(Context context, boolean enableBack, boolean enableClose, int from) {
        Intent intent = new Intent(context, GesturePsdVerifyActivity.class);
        intent.putExtra(GesturePsdVerifyActivity.INPUT_ENABLE_BACK, enableBack);
        intent.putExtra(GesturePsdVerifyActivity.INPUT_ENABLE_CLOSE, enableClose);
        startForResult(context, intent, REQUEST_GESTURE_VERIFY);
    }

    public static void openWebForResult(Context context, String url, int requestCode) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.INPUT_LOAD_URL, url);
        startForResult(context, intent, requestCode);
    }

    public static void openSinglePictureView(Activity activity, String path, boolean hideKey) {
        Intent intent = new Intent(activity, SinglePictureViewActivity.class);
        intent.putExtra(SinglePictureViewActivity.ARG_FILE_PATH, path);
        intent.putExtra(SinglePictureViewActivity.ARG_HIDE_KEY, hideKey);
        activity.startActivity(intent);
    }

    public static void openMain(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        start(context, intent);
    }

    public static void openMediaViewer(Context context, int tab) {
        Intent intent = new Intent(context, MediaViewerActivity.class);
        intent.putExtra("tab", tab);
        start(context, intent);
    }

    public static void openMediaPlayer(Activity activity, String path, String name) {
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    public static void openVideoRecorder(Context context, boolean flag) {
        startVideoRecorder(context);
    }

    public static void openWatermarkVideoRecorder(Context context, boolean flag) {
        startVideoRecorder(context);
    }

    /** The route hands on how it was started, e.g. the float ball's EXTRA_FROM_BALL. */
    private static void startVideoRecorder(Context context) {
        Intent intent = new Intent(context, VideoRecorderActivity.class);
        if (context instanceof Activity) {
            intent.putExtras(((Activity) context).getIntent());
        }
        start(context, intent);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    public static boolean openBatterySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        start(context, intent);
        return true;
    }
}
