/*
 * Displays a message dialog with an optional title, a body that may hold clickable spans, and up
 * to two buttons, and can keep the right button disabled behind a five-second countdown. Callers
 * fill the fields through setters and then show the dialog; onViewCreated reads those fields once
 * to decide which views appear. A button is shown only when its click listener is set. The static
 * helpers build a dialog with only a right button, whose click closes the dialog and then forwards
 * to the caller's listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvira.ivcamera.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.util.DensityUtils;

public class MessageDialog extends DialogFragment {

    private String subtitle;
    private String leftText, rightText;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton, rightButton;
    private int gravity;
    private boolean countdownEnabled;
    private String message;
    private View.OnClickListener leftListener, rightListener;
    private SpannableStringBuilder content;
    /**
     * Created in onCreateView, on the thread that builds the view. It drives the countdown and is
     * cleared in onDestroyView.
     */
    private Handler handler;
    private boolean hideLeft = false;

    public void setMessage(String message) {
        this.message = message;
    }

    private void showTitle(String message) {
        titleView.setText(message);
        titleView.setVisibility(View.VISIBLE);
    }

    public void initWindowStyle() {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Leaves 30dp on each horizontal side, converted to pixels for the screen density.
        window.getDecorView().setPadding(DensityUtils.dpToPx(getActivity(), 30.0F), 0, DensityUtils.dpToPx(getActivity(), 30.0F), 0);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Runs before the inflated view is returned, because requestFeature has to come before the
        // window's content is set.
        initWindowStyle();
        handler = new Handler();
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        return inflater.inflate(R.layout.dialog_custom, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //init view
        titleView = view.findViewById(R.id.tv_Title);
        contentView = view.findViewById(R.id.tv_Content);
        leftButton = view.findViewById(R.id.btn_Left);
        rightButton = view.findViewById(R.id.btn_Right);
        // Every part starts hidden, and only the bind and show calls below reveal it, so fields
        // left unset keep their views out.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so an empty body still takes its space in the layout.
        contentView.setVisibility(View.INVISIBLE);
        bindLeft(leftText, leftListener);
        bindRight(rightText, rightListener);
        if (!TextUtils.isEmpty(message)) {
            showTitle(message);
        }
        // Non-empty spannable content wins over the plain subtitle. The subtitle is wrapped so
        // that both go through showContent.
        if (content != null && content.length() > 0) {
            showContent(content, gravity);
        } else if (!TextUtils.isEmpty(subtitle)) {
            showContent(new SpannableStringBuilder(subtitle), gravity);
        }
        // The back key cannot cancel the dialog either, matching the outside-touch setting in
        // initWindowStyle.
        setCancelable(false);
        if (hideLeft) {
            leftButton.setVisibility(View.GONE);
        }
        // Countdown trace: run 1 shows "(5)" and reposts, and so on down to run 5, which shows
        // "(1)". Run 6 finds 0, restores the plain label and enables the button, so the button
        // becomes usable after about five seconds.
        if (countdownEnabled) {
            rightButton.setTextColor(getResources().getColor(R.color.color_gray_1));
            rightButton.setEnabled(false);
            handler.post(new Runnable() {
                // Kept inside the runnable, so each new view starts counting again from 5.
                private int countdown = 5;

                @Override
                public void run() {
                    if (countdown > 0) {
                        rightButton.setText(rightText + "(" + countdown + ")");
                        handler.postDelayed(this, 1000);
                    } else {
                        rightButton.setText(rightText);
                        rightButton.setTextColor(getResources().getColor(R.color.textBlueColor));
                        rightButton.setEnabled(true);
                    }
                    --countdown;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stops the countdown with its view; a new view starts it again
        handler.removeCallbacksAndMessages(null);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    private void bindRight(String rightText, View.OnClickListener rightListener) {
        // Empty text keeps the layout's own label. Without a listener the button stays hidden even
        // when text is given.
        if (!TextUtils.isEmpty(rightText)) {
            this.rightButton.setText(rightText);
        }
        if (rightListener != null) {
            this.rightButton.setOnClickListener(rightListener);
            this.rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setCountdown(boolean enable) {
        this.countdownEnabled = enable;
    }

    private void bindLeft(String leftText, View.OnClickListener leftListener) {
        if (!TextUtils.isEmpty(leftText)) {
            this.leftButton.setText(leftText);
        }
        if (leftListener != null) {
            this.leftButton.setOnClickListener(leftListener);
            this.leftButton.setVisibility(View.VISIBLE);
        }
    }


    private void showContent(SpannableStringBuilder subtitle, int gravity) {
        contentView.setText(subtitle);
        // Lets clickable spans in the body react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // 0 means no gravity was set, and the layout's alignment stays.
        if (gravity != 0) {
            contentView.setGravity(gravity);
        }
        contentView.setVisibility(View.VISIBLE);
    }


    public static void showSimple(Context context, FragmentManager fm, String content) {
        // An empty title leaves the title view hidden.
        showWithContext(context, fm, "", content, false, Gravity.CENTER, null);
    }

    public static void showWithContext(final Context context, FragmentManager fm, String title, String content, boolean showCountDown, int gravity, final View.OnClickListener clickListener) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setSubtitle(content);
        dialog.setMessage(title);
        dialog.setGravity(gravity);
        // Dismisses first and then forwards to the caller's listener. No left listener is set, so
        // only the right button shows.
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        dialog.setRightText(context.getResources().getString(R.string.known));
        dialog.setCountdown(showCountDown);
        // The class name is used as the fragment tag.
        dialog.show(fm, MessageDialog.class.getSimpleName());
    }

    public static void showMessage(FragmentManager fm, String title, String content, boolean showCountDown, int gravity, final View.OnClickListener clickListener) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setSubtitle(content);
        dialog.setMessage(title);
        dialog.setGravity(gravity);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // A fixed literal label, where showWithContext uses a string resource; for that reason
        // this helper needs no Context.
        dialog.setRightText("开心收下");
        dialog.setCountdown(showCountDown);
        dialog.show(fm, MessageDialog.class.getSimpleName());
    }
}
