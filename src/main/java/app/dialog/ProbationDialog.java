/*
 * Gates a paid feature. checkAndShow returns true for a VIP user from UserSession; otherwise it
 * shows a dialog offering purchase and returns false. The buy button opens the payment screen
 * through Navigator. Both the buy button and the cancel text then dismiss the dialog, and outside
 * taps are ignored.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseDlgFrag;

import app.identity.Navigator;
import app.identity.UserSession;
import androidx.fragment.app.FragmentManager;

/**
 * 试用期结束之后关于支付弹框
 */

public class ProbationDialog extends AppBaseDlgFrag {
    private String message;

    public static ProbationDialog newInstance(String message) {
        ProbationDialog dialog = new ProbationDialog();
        dialog.message = message;
        return dialog;
    }

    public static boolean isPurchased() {
        UserSession sharedInstance = UserSession.getInstance();
        return sharedInstance.isVip();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_probation_invalid;
    }

    private View.OnClickListener createClickListener() {
        return v -> {
            int id = v.getId();
            // Any other view using this listener, here the cancel text, only dismisses.
            if (id == R.id.btn_Buy) {
                Navigator.openPay(mContext);
            }
            dismiss();
        };
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        View.OnClickListener clickListener = createClickListener();
        contentView.findViewById(R.id.btn_Buy).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_Cancel).setOnClickListener(clickListener);
        TextView tvContent = contentView.findViewById(R.id.tv_Content);
        // An empty message, as sent by the one-argument checkAndShow, keeps the layout's default
        // text.
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * true means the caller may go on; false means the dialog was shown instead and the caller
     * should stop.
     */
    public static boolean checkAndShow(FragmentManager manager, String content) {
        if (ProbationDialog.isPurchased()) {
            return true;
        }
        ProbationDialog dialog = ProbationDialog.newInstance(content);
        dialog.show(manager, ProbationDialog.class.getSimpleName());
        return false;
    }

    /**
     * 默认无内容
     *
     * @param manager
     * @return 是否有权限
     */
    public static boolean checkAndShow(FragmentManager manager) {
        // Delegates with an empty string, which the dialog treats as no custom text.
        return ProbationDialog.checkAndShow(manager, "");
    }
}
