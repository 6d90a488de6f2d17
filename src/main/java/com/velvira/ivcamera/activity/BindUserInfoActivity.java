package com.velvira.ivcamera.activity;

import com.velvira.ivcamera.base.AppBaseActivity;

// Placeholder until this screen is written.
public class BindUserInfoActivity extends AppBaseActivity {

    public int bindType;

    @Override
    public int getContentViewLayoutID() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
