package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;

import app.ui.callback.BindUserInfoCallback;
import app.util.ApiClient;

/**
 * Binds a phone number or an email address to the account with a verification code.
 */
public class BindUserInfoActivity extends AppBaseActivity {

    public int bindType;
    public EditText accountEdit;
    public EditText codeEdit;

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        LinearLayout top = findViewById(R.id.rl_Title);
        TextView title = top.findViewById(R.id.tv_TitleName);
        title.setText(getString(R.string.bind_title));
        ImageView iv_Left = top.findViewById(R.id.iv_Left);
        iv_Left.setOnClickListener(v -> {
            onBackPressed();
        });

        accountEdit = findViewById(R.id.et_Account);
        codeEdit = findViewById(R.id.et_Code);
        RadioGroup typeGroup = findViewById(R.id.rg_BindType);
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            bindType = checkedId == R.id.rb_Email ? 1 : 0;
            accountEdit.setHint(bindType == 1 ? R.string.bind_email_hint : R.string.bind_phone_hint);
            accountEdit.setText("");
            codeEdit.setText("");
        });

        findViewById(R.id.btn_SendCode).setOnClickListener(v -> {
            String account = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(getString(R.string.bind_account_empty));
                return;
            }
            HttpCallBackImpl<Object> callBack = new HttpCallBackImpl<Object>() {
                @Override
                public void onSuccess(Object json) {
                    showToast(getString(R.string.bind_code_sent));
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(msg);
                }
            };
            if (bindType == 1) {
                ApiClient.sendEmailCaptcha(account, callBack);
            } else {
                ApiClient.sendPhoneCaptcha(account, callBack);
            }
        });

        findViewById(R.id.btn_Bind).setOnClickListener(v -> {
            String account = accountEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(getString(R.string.bind_account_empty));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.bind_code_empty));
                return;
            }
            showLoadingDialog("");
            ApiClient.bindAccount(account, bindType, code, new BindUserInfoCallback(this));
        });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_bind_user_info;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
