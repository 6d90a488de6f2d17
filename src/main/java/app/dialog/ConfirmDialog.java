/*
 * Shows a confirm/cancel dialog with a text message, built on the layout and window hooks of
 * AppBaseDlgFrag. Callers set the listener, the content and the optional hidden cancel button
 * before the view is built, because initViews reads those fields only once. Either button calls
 * the listener, if there is one, and then dismisses the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseDlgFrag;

public class ConfirmDialog extends AppBaseDlgFrag {

    /**
     * May stay null; each button then only closes the dialog.
     */
    private ConfirmListener callback;
    private String content;
    private boolean hideCancel;

    public void setListener(ConfirmListener listener) {
        this.callback = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_custon_with_pic;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        Button btnCommit = contentView.findViewById(R.id.btn_confirm);
        Button btnCancel = contentView.findViewById(R.id.btn_cancel);

        // The listener runs first and dismiss comes after it, so a confirm with no listener still
        // closes the dialog.
        btnCommit.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        });

        TextView contentTV = contentView.findViewById(R.id.content);
        // A null content leaves the text view empty.
        contentTV.setText(content);

        // Hiding happens only while the views are built, so calling hideCancelButton after that
        // has no visible effect.
        if (hideCancel) {
            btnCancel.setVisibility(View.GONE);
        }
    }


    @Override
    public void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    public void setHint(String hint) {

    }

    public void hideCancelButton() {
        this.hideCancel = true;
    }
}
