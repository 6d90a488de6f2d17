/*
 * Dialog fragment announcing an app update, built through newInstance, which stores the update
 * text and the forced flag in the arguments bundle and keeps the UpgradeListener in a plain field.
 * initVariables reads the arguments back, then initViews adds one row per semicolon-separated part
 * of the text and hides the close icon for forced updates. The dialog cannot be cancelled by
 * back-press or outside touch, so only its two buttons end it, and for the upgrade button the
 * listener decides whether it closes.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseDlgFrag;
import com.velvira.ivcamera.base.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * APP升级提示弹窗
 */
public class UpgradeDialog extends AppBaseDlgFrag {


    public String upgradeContent;
    public boolean forceUpdate;
    public LayoutInflater inflater;
    /**
     * Not kept in the arguments bundle, so it is null after the fragment is recreated.
     */
    public UpgradeListener listener;


    @Override
    public void initVariables() {
        super.initVariables();
        inflater = LayoutInflater.from(getActivity());
        // Arguments exist only when the dialog is built through newInstance; a bare constructor
        // leaves getArguments null and this line throws.
        upgradeContent = getArguments().getString("input_upgrade_content");
        forceUpdate = getArguments().getBoolean("input_is_force");
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_Upgrade:
                        // a dialog restored after recreation has no listener: a forced one stays
                        boolean isCompleted = !forceUpdate;
                        if (listener != null)
                            isCompleted = listener.onUpgradeClicked(forceUpdate);
                        if (isCompleted) dismiss();
                        break;
                    case R.id.iv_CloseDialog:
                        // Always reports false: the close icon is hidden for forced updates, so a
                        // click here comes from a non-forced dialog.
                        if (listener != null) listener.onCloseClicked(false);
                        dismiss();
                        break;
                }
            }
        };
    }

    @Override
    public void initViews(View myFragmentView, Bundle savedInstanceState) {
        LinearLayout llUpgradeContent = (LinearLayout) findViewFromLayout(myFragmentView, R.id.ll_UpgradeContent);
        ImageView ivCloseDialog = (ImageView) findViewFromLayout(myFragmentView, R.id.iv_CloseDialog);
        Button btnUpgrade = (Button) findViewFromLayout(myFragmentView, R.id.btn_Upgrade);

        View.OnClickListener clickListener = createClickListener();
        btnUpgrade.setOnClickListener(clickListener);
        ivCloseDialog.setOnClickListener(clickListener);

        fillContent(llUpgradeContent, upgradeContent);
        // Forced updates lose the close icon, leaving the upgrade button as the only way out.
        ivCloseDialog.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setupWindowAttr(View mFragmentView) {
        super.setupWindowAttr(mFragmentView);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        // Together with the next line, this blocks dismissal by back-press and by outside touch.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }



    public final void fillContent(LinearLayout container, String content) {
        // Splits on the full-width semicolon, so content must be non-null; trailing empty parts
        // are dropped, so "A；B；" gives two rows.
        List<String> contentList = Arrays.asList(content.split("；"));
        // Only content made entirely of separators, such as "；；", gives zero parts; an empty
        // string still yields one empty row.
        if (contentList.size() == 0) return;
        for (String item : contentList) {
            //初始化UI
            View itemView = inflater.inflate(R.layout.component_new_version_upgrade_content, null);
            TextView tvItemContent = itemView.findViewById(R.id.tv_ItemContent);
            tvItemContent.setText(item);
            container.addView(itemView);
        }
    }

    /**
     *
     * @param content   更新内容
     * @param isForce   是否强制更新
     * @param listener  回调
     * @return          UpgradeDialog
     */
    public static UpgradeDialog newInstance(String content, boolean isForce, UpgradeListener listener) {
        UpgradeDialog upgradeDialog = new UpgradeDialog();
        upgradeDialog.listener = listener;

        Bundle args = new Bundle();
        args.putString("input_upgrade_content", content);
        args.putBoolean("input_is_force", isForce);

        upgradeDialog.setArguments(args);
        return upgradeDialog;
    }

    @Override
    public BasePresenter createPresenter() {
        // This dialog uses no presenter.
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_upgrade;
    }

    public interface UpgradeListener {

        /**
         * 点击更新的回调
         *
         * @param isForce 是否为强制更新
         * @return true 表示可以关闭弹窗
         */
        boolean onUpgradeClicked(boolean isForce);

        /**
         * 点击关闭的回调
         *
         * @param isForce 是否为强制更新
         */
        void onCloseClicked(boolean isForce);
    }
}
