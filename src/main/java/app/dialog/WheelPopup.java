/*
 * Bottom popup with a scrolling wheel of strings, chained setters for the title, button labels,
 * side labels and data, and an optional WheelListener. The wheel's item-selected callback keeps
 * selectedIndex current, and setSelectedIndex presets both that field and the wheel. Confirm
 * reports selectedIndex to the listener and cancel reports a cancel; each then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

/**
 * 滚轮选择弹窗
 */
public class WheelPopup extends PopupWindow {

    public WheelListener listener;
    public WheelView<String> wheelView;

    public TextView titleView, confirmButton, cancelButton, leftTextView, rightTextView;

    /**
     * Position reported on confirm; it stays 0, or the preset value, if the user never scrolls.
     */
    public int selectedIndex = 0;

    public WheelPopup(Context context) {
        super(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.wheel_pop, null);
        titleView = popupView.findViewById(R.id.title);
        wheelView = popupView.findViewById(R.id.wheelview);
        wheelView.setTextSize(19f, true);
        wheelView.setNormalItemTextColor(context.getResources().getColor(R.color.textBlackColor));
        wheelView.setDrawSelectedRect(true);
        // The selected row is drawn over a light grey rectangle to mark it.
        wheelView.setSelectedRectColor(Color.parseColor("#f6f6f6"));

        ImageView iconView = popupView.findViewById(R.id.content_icon);
        cancelButton = popupView.findViewById(R.id.cancel_btn);
        confirmButton = popupView.findViewById(R.id.confirm_btn);

        cancelButton.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            // Reports the last position the wheel announced through its callback, not a value read
            // from the wheel at click time.
            if (listener != null) listener.onSelected(selectedIndex);
            dismiss();
        });

        // left and right text
        leftTextView = popupView.findViewById(R.id.leftText);
        rightTextView = popupView.findViewById(R.id.rightText);

        // The lambda's wheelView parameter shadows the field; only the position is used.
        wheelView.setOnItemSelectedListener((wheelView, item, position) -> selectedIndex = position);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public WheelPopup setLeftText(String leftText) {
        leftTextView.setText(leftText);
        return this;
    }

    public WheelPopup setRightText(String rightText) {
        rightTextView.setText(rightText);
        return this;
    }

    public WheelPopup setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public WheelPopup setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    public WheelPopup setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    public WheelPopup setListener(WheelListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelPopup setData(List<String> data) {
        wheelView.setData(data);
        return this;
    }

    public WheelPopup setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Updates the field as well as the wheel, so confirm reports this index even if the wheel
        // never calls back.
        wheelView.setSelectedItemPosition(selectedIndex);
        return this;
    }

    public interface WheelListener {
        void onSelected(int position);

        void onCancel();
    }
}
