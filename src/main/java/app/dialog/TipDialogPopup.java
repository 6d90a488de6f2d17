/*
 * General confirm-or-cancel popup built with chained setters: create it, set the content and an
 * optional title, icon and button labels, attach an ActionListener, then show it. The title and
 * icon keep their layout visibility until their setters make them visible. Each button notifies
 * the listener, if any, and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.ivcamera.R;

/**
 * 提示弹窗
 */
public class TipDialogPopup extends PopupWindow {

    public TextView titleView, contentView, confirmButton, cancelButton;
    public ImageView iconView;
    /**
     * May stay null, in which case the buttons just dismiss.
     */
    public ActionListener listener;

    public TipDialogPopup(Context context) {
        super(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
        titleView = popupView.findViewById(R.id.title);
        contentView = popupView.findViewById(R.id.content);
        iconView = popupView.findViewById(R.id.content_icon);
        cancelButton = popupView.findViewById(R.id.cancel_btn);
        confirmButton = popupView.findViewById(R.id.confirm_btn);

        cancelButton.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dismiss();
        });

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With focus, a background and outside touches enabled, tapping outside closes the popup
        // without going through either button handler, so the listener is not told.
        setOutsideTouchable(true);
    }

    public static TipDialogPopup create(Context context) {
        return new TipDialogPopup(context);
    }

    public TipDialogPopup setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    public TipDialogPopup setIcon(int icon) {
        // Also makes the icon visible, so calling this is what shows it.
        iconView.setImageResource(icon);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public TipDialogPopup setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public TipDialogPopup setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    public TipDialogPopup setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    public TipDialogPopup setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes styled text where setContentText takes a plain string; both write to the same view, so
     * the last call wins.
     */
    public TipDialogPopup setContent(SpannableStringBuilder content) {
        contentView.setText(content);
        return this;
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
