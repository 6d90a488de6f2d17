/*
 * Popup for sharing an invitation: it renders a share card holding a QR code of the user's invite
 * link and offers four actions, which are sharing the card as an image, sharing the link, saving
 * the image, and copying an invite text. Image actions go through captureShareView, which
 * snapshots the card view, saves it as a PNG when storage permission allows, and leaves the file
 * path in picturePath. Callers check that field afterwards to learn whether a file was written.
 * Link and image shares open a ShareDialog fragment on the owning activity.
 */
package app.dialog;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

import app.identity.UserSession;
import app.util.DensityUtils;
import app.util.QrCodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享截图弹窗
 */
public class SharePopup extends PopupWindow {

    public View shareView;
    /**
     * Latest snapshot of shareView; saveWithPermission saves this field rather than taking a
     * parameter.
     */
    public Bitmap screenshot;
    /**
     * Absolute path of the last PNG written, or null when the latest capture produced no file.
     */
    public String picturePath;
    public AppBaseActivity activity;

    public SharePopup(AppBaseActivity activity) {
        super(activity);
        this.activity = activity;
        View popupView = LayoutInflater.from(activity).inflate(R.layout.share_window, null);
        shareView = popupView.findViewById(R.id.share_pic_view);

        // 调整图片
        ImageView bgImg = popupView.findViewById(R.id.share_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImg.getLayoutParams();
        // Card width is the screen width less 30dp, and the height keeps a 427:402 ratio; for
        // example, 1080px at density 3 gives 990px wide and 990*402/427 = 932px high after integer
        // division.
        layoutParams.width = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 30);
        layoutParams.height = layoutParams.width * 402 / 427;

        // 分享图片
        popupView.findViewById(R.id.share_pic_btn).setOnClickListener(v -> {
            captureShareView();
            // Null when the snapshot failed, the write failed, or permission was only just
            // requested, so nothing is shared on this tap.
            if (picturePath == null)
                return;
            DialogFragment shareDialog = ShareDialog.newInstance(picturePath, 0);
            shareDialog.show(activity.getSupportFragmentManager(), shareDialog.getClass().getSimpleName());
        });

        // 分享链接
        popupView.findViewById(R.id.share_url_btn).setOnClickListener(v -> {
            // Link sharing passes no file path and type 1, whereas image sharing passes a path and
            // type 0.
            DialogFragment shareDialog = ShareDialog.newInstance("", 1);
            shareDialog.show(activity.getSupportFragmentManager(), shareDialog.getClass().getSimpleName());
        });

        // 保存图片
        popupView.findViewById(R.id.save_pic).setOnClickListener(v -> {
            captureShareView();
            if (picturePath != null)
                Toast.makeText(activity, "保存图片到相册成功", Toast.LENGTH_SHORT).show();
        });

        // 复制
        popupView.findViewById(R.id.copy_text).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Assumes UserSession holds user info; the invite code is read at click time and goes
            // into the same URL the QR code encodes.
            cm.setText("安全取证相机-您的随身私密神器\n" +
                    "您的随身安全拍摄与相册加密专家。安卓装机必备。立即下载，免费体验。\n" +
                    "==============\n" +
                    "https://www.vault-camera.example/camera/camera_download/invite?inviteCode=" + UserSession.getInstance().getUserInfo().getOnlyCode());
            activity.showToast("复制成功");
        });

        // 邀请链接、二维码
        String invitationUrl = "https://www.vault-camera.example/camera/camera_download/invite?inviteCode=" + UserSession.getInstance().getUserInfo().getOnlyCode();

        // The QR bitmap is a square 84dp in pixels and encodes the invite URL built above.
        int qrCodeSize = DensityUtils.dpToPx(activity, 84);
        Bitmap qrCodeBitmap = QrCodeEncoder.createQrCode(invitationUrl, qrCodeSize, qrCodeSize, null);
        ImageView qrCodeView = popupView.findViewById(R.id.qrcode);
        qrCodeView.setImageBitmap(qrCodeBitmap);

        //头部
        LinearLayout rlTitle = popupView.findViewById(R.id.rl_Title);
        TextView tvTitleName = rlTitle.findViewById(R.id.tv_TitleName);
        tvTitleName.setText("创建分享");
        ImageView imageViewLeft = rlTitle.findViewById(R.id.iv_Left);
        imageViewLeft.setOnClickListener(v -> dismiss());

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public final void captureShareView() {
        // set again only when this capture is saved
        picturePath = null;
        // 测量
        shareView.setDrawingCacheEnabled(true);
        // Measuring with unspecified specs gives the view its natural size before the drawing
        // cache is read.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Can be null; then nothing is saved and picturePath stays null.
        screenshot = shareView.getDrawingCache();

        if (screenshot != null) {
            // From Android 6.0, storage writes need a runtime grant, so the save goes through
            // saveWithPermission; older versions save directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                saveWithPermission();
            } else {
                saveBitmap(screenshot);
            }
        }
    }

    public final void saveWithPermission() {
        boolean hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // When permission is not granted, this only asks for it and no save happens in this
            // call, so the user must tap again after granting.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1010);
        } else {
            saveBitmap(screenshot);
        }
    }

    public final void saveBitmap(Bitmap bitmap) {
        try {
            // Files go into a Poster folder at the root of external storage; mkdir creates only
            // that one level.
            File path = new File(Environment.getExternalStorageDirectory(), "Poster");
            if (!path.exists()) {
                path.mkdir();
            }
            // Millisecond timestamp names keep repeated saves from overwriting each other.
            File file = new File(path, "view_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 is ignored; picturePath is set only
                // when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    fos.flush();
                    fos.close();
                    picturePath = file.getAbsolutePath();

                    Uri uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    activity.sendBroadcast(intent);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
