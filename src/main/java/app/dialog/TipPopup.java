/*
 * Small text-only popup sized to its content; callers set the message with setContent and show it
 * themselves. It is focusable, has a transparent background and closes on an outside touch.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.ivcamera.R;

/**
 * 提示浮层
 */
public class TipPopup extends PopupWindow {

    public TextView contentView;

    public TipPopup(Context context) {
        super(context);
        View popupView = LayoutInflater.from(context).inflate(R.layout.tip_pop, null);
        contentView = popupView.findViewById(R.id.content);

        setContentView(popupView);
        // Wraps both width and height, unlike the full-width popups in this package, so it fits
        // the message text.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public TipPopup setContent(String content) {
        contentView.setText(content);
        return this;
    }


}
