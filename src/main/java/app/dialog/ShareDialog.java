/*
 * A bottom sheet with four share buttons and a cancel button. The actual sharing goes to a
 * SharePresenter made by createPresenter. newInstance puts the image address and share type into
 * the arguments. initVariables reads them back and builds the title, the text and an invite link
 * carrying the current user's code. Each share button passes these fields to its own presenter
 * method. onAction, the ActionView callback, dismisses the dialog.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseDlgFrag;

import app.gesture.ActionView;
import app.gesture.SharePresenter;
import app.identity.UserSession;
import app.presenter.SharePresenterImpl;

public class ShareDialog extends AppBaseDlgFrag<SharePresenter> implements ActionView {

    private String imageUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private int shareType;

    public static ShareDialog newInstance(String imageUrl, int shareType) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in initVariables.
        bundle.putString("input_image_url", imageUrl);
        bundle.putInt("input_type", shareType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_dialog_share;
    }

    private View.OnClickListener createClickListener() {
        return v -> {
            // Share buttons leave the dialog open; only cancel or a later onAction call closes it.
            switch (v.getId()) {
                case R.id.tv_ShareWechat:
                    //分享微信
                    getPresenter().shareToWeChat(shareTitle, shareContent, shareUrl, imageUrl, shareType);
                    break;
                case R.id.tv_ShareWechatquan:
                    //分享微信朋友圈
                    getPresenter().shareToWeChatTimeline(shareTitle, shareContent, shareUrl, imageUrl, shareType);
                    break;
                case R.id.tv_ShareQQ:
                    //QQ
                    getPresenter().shareToQQ(shareTitle, shareContent, shareUrl, imageUrl, shareType);
                    break;
                case R.id.tv_ShareQQZone:
                    //QQ空间
                    getPresenter().shareToQZone(shareTitle, shareContent, shareUrl, imageUrl, shareType);
                    break;
                case R.id.btn_Cannel:
                    //取消
                    dismiss();
                    break;
            }
        };
    }

    @Override
    public void initVariables() {
        imageUrl = getArguments().getString("input_image_url");
        shareType = getArguments().getInt("input_type");
        // The title joins the app-name resource with a fixed tagline, and the body text is a fixed
        // string.
        shareTitle = getString(R.string.app_name) + "-您的随身私密神器";
        shareContent = "您的随身安全拍摄与相册加密专家。安卓装机必备。立即下载，免费体验。";
        // Reads the current user's info from UserSession and appends its code to a fixed invite
        // address, so a user info object must be present.
        shareUrl = "https://www.app-vendor.example/camera/camera_download/invite?inviteCode=" + UserSession.getInstance().getUserInfo().getOnlyCode();
        // A null or empty image address falls back to a fixed default icon.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://images.app-vendor.example/icon.png";
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        TextView wxTv = contentView.findViewById(R.id.tv_ShareWechat);
        TextView wxQuanTv = contentView.findViewById(R.id.tv_ShareWechatquan);
        TextView qqTv = contentView.findViewById(R.id.tv_ShareQQ);
        TextView qqZoneTv = contentView.findViewById(R.id.tv_ShareQQZone);
        ImageView dividerView = contentView.findViewById(R.id.iv_Divider);
        Button cancelBtn = contentView.findViewById(R.id.btn_Cannel);
        View.OnClickListener clickListener = createClickListener();
        wxTv.setOnClickListener(clickListener);
        wxQuanTv.setOnClickListener(clickListener);
        qqTv.setOnClickListener(clickListener);
        qqZoneTv.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
    }

    @Override
    public void setupWindowAttr(View contentView) {
        // Replaces the base window setup without calling super. The dialog is full width, pinned
        // to the bottom, uses the DialogAnimDefault style and dims the screen behind it by 0.75.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.DialogAnimDefault;
        params.dimAmount = 0.75f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public SharePresenter createPresenter() {
        // The presenter gets this dialog as its ActionView.
        return new SharePresenterImpl(this);
    }

    @Override
    public void onAction() {
        dismiss();
    }
}
