package com.weidai.androidlib.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    public Activity mContext;
    public Resources mRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRes = getResources();
        initVariables();
        setupBaseActivityOptions();
        setContentView(getContentViewLayoutID());
        initViews(savedInstanceState);
    }

    public abstract int getContentViewLayoutID();

    public void initVariables() {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void setupBaseActivityOptions() {
    }
}
