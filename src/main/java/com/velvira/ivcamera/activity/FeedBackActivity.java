/*
 * Collects a feedback text and a contact string and submits both through ApiClient.addFeedback,
 * with FeedbackSubmitCallback handling the result. Two text watchers keep the fields
 * feedbackContent and contactInfo current, and the commit handler reads those fields rather than
 * the views. The feedback text is capped at 200 characters with a live count. A contact button
 * copies fixed text to the clipboard and opens a confirm dialog; it is hidden when WeChat is not
 * installed.
 */
package com.velvira.ivcamera.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

import app.ui.callback.FeedbackSubmitCallback;
import app.ui.callback.WeChatJumpListener;
import app.dialog.ConfirmDialog;
import app.util.ApiClient;
import app.util.AppInstallUtils;
import app.ui.adapter.SimpleTextWatcher;

public class FeedBackActivity extends AppBaseActivity {

    public String feedbackContent;
    public String contactInfo;
    public TextView countText;

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        LinearLayout top = findViewById(R.id.rl_Title);
        TextView title = top.findViewById(R.id.tv_TitleName);
        title.setText(getString(R.string.contact_us));
        ImageView iv_Left = top.findViewById(R.id.iv_Left);
        iv_Left.setOnClickListener(v -> {
            onBackPressed();
        });

        // Checks the feedback first, then the contact; TextUtils.isEmpty rejects both null
        // (nothing typed yet) and empty text with a toast. Only when both pass is the loading
        // dialog shown and the request sent.
        this.findViewById(R.id.commit).setOnClickListener(v -> {
                    if (TextUtils.isEmpty(feedbackContent)) {
                        showToast(getString(R.string.feedback_problem_empty));
                        return;
                    }

                    if (TextUtils.isEmpty(contactInfo)) {
                        showToast(getString(R.string.feedback_contact_empty));
                        return;
                    }
                    showLoadingDialog("");
                    ApiClient.addFeedback(contactInfo, feedbackContent,
                            new FeedbackSubmitCallback(FeedBackActivity.this));
                }
        );

        countText = this.findViewById(R.id.text_count);
        final EditText editText = this.findViewById(R.id.edit_text);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Text over the limit is cut and written back, and setText fires this watcher
                // again with exactly 200 characters, which takes the else branch. For example,
                // pasting 250 characters keeps the first 200 and shows "200/200".
                if (s.length() > 200) {
                    feedbackContent = s.subSequence(0, 200).toString();
                    editText.setText(feedbackContent);
                } else {
                    feedbackContent = s.toString();
                }
                countText.setText(feedbackContent.length() + "/200");
            }
        });
        EditText contactEdit = this.findViewById(R.id.edit_text_contact);
        contactEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Stores the full contact text; unlike the feedback, it has no length cap.
                contactInfo = s.toString();
            }
        });
        this.findViewById(R.id.contact_wx).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Puts fixed text on the clipboard, then shows a dialog with only a confirm button,
            // whose action is handled by WeChatJumpListener.
            cm.setText("example_support");
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setContent(getString(R.string.contact_wx_copy));
            confirmDialog.setHint(getString(R.string.go_wx));
            confirmDialog.hideCancelButton();

            confirmDialog.setListener(new WeChatJumpListener(this));
            confirmDialog.show(getViewFragmentManager(), ConfirmDialog.class.getSimpleName());
        });

        // Only the visibility changes; the click listener set above stays attached to the hidden
        // view.
        if (!AppInstallUtils.isWeChatInstalled(this)) {
            this.findViewById(R.id.contact_wx).setVisibility(View.GONE);
        }


    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.feed_back_activity;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
