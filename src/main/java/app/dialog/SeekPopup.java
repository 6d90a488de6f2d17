/*
 * Presents a full-width popup with a seek bar. The value it shows and reports is the bar's raw
 * position plus 10. The seek-bar callback and setProgress both keep the progress field and its
 * label in step, and the confirm button passes that field to the listener before closing. The
 * setters return the popup, so calls can be chained before it is shown.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvira.ivcamera.R;

import app.ui.adapter.SeekBarChangeListener;

public class SeekPopup extends PopupWindow {

    private SeekBar seekBar;
    private TextView titleView;
    private TextView progressText;
    private TextView cancelButton, confirmButton;
    /**
     * Raw bar position plus 10 once a drag or setProgress has run; for example raw 0 gives 10 and
     * raw 40 gives 50. It stays 0 until one of them runs.
     */
    private int progress = 0;
    private SeekListener listener;

    public interface SeekListener {
        void onConfirm(int value);

        void onCancel();
    }

    public SeekPopup(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.seek_dialog, null);
        progressText = contentView.findViewById(R.id.progress_tv);
        seekBar = contentView.findViewById(R.id.seekbar);
        titleView = contentView.findViewById(R.id.title);
        cancelButton = contentView.findViewById(R.id.cancel_btn);
        confirmButton = contentView.findViewById(R.id.confirm_btn);

        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });

        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the offset value, not the raw bar position.
                listener.onConfirm(progress);
            }
            dismiss();
        });

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekPopup.this.progress = progress + 10;
                progressText.setText(SeekPopup.this.progress + "%");
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a focusable window and a background set, a touch outside closes the popup. That
        // path calls neither listener method.
        setOutsideTouchable(true);
    }

    public SeekPopup setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public SeekPopup setProgress(int value) {
        // The seek bar fires onProgressChanged only when the value actually changes, so the field
        // and the label are also set directly here. The argument is the raw position.
        seekBar.setProgress(value);
        progress = value + 10;
        progressText.setText(progress + "%");
        return this;
    }

    public SeekPopup setListener(SeekListener listener) {
        this.listener = listener;
        return this;
    }
}
