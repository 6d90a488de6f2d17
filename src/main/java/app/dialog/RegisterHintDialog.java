/*
 * Prompts an unregistered user to register. The register button opens account management through
 * Navigator. The cancel text turns off the AppSettings flag for showing this dialog, so it is not
 * offered again. Either choice dismisses the dialog, and outside taps are ignored.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseDlgFrag;

import app.identity.Navigator;
import app.prefs.AppSettings;

/**
 * 未注册弹框提示
 */

public class RegisterHintDialog extends AppBaseDlgFrag {
    private String message;

    public static RegisterHintDialog newInstance() {
        return new RegisterHintDialog();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_register_hint;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Registering leaves the show-again flag unchanged, so only cancelling suppresses
                // later prompts.
                if (id == R.id.btn_Reg) {//注册
                    Navigator.openAccountManage(mContext);
                } else if (id == R.id.tv_Cancel) {//取消
                    //以后不在提示
                    AppSettings.getInstance().setShowRegisterDialog(false);
                }
                // Runs for both views after their action.
                dismiss();
            }
        };
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        View.OnClickListener clickListener = createClickListener();
        contentView.findViewById(R.id.btn_Reg).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_Cancel).setOnClickListener(clickListener);
        TextView tvContent = contentView.findViewById(R.id.tv_Content);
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
        // The dialog can only be closed through its two controls, or by whatever the base class
        // allows.
        getDialog().setCanceledOnTouchOutside(false);
    }

}
