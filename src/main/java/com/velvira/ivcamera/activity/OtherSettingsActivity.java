package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.widget.switchbutton.SwitchButton;

import app.dialog.WheelPopup;
import app.prefs.AppSettings;
import app.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hiding the app's folders from the gallery, and the storage that new videos go to.
 */
public class OtherSettingsActivity extends AppBaseActivity {

    public SwitchButton hideMediaSwitch;
    public TextView storageText;

    public final void initTitle() {
        LinearLayout top = findViewById(R.id.rl_Title);
        TextView title = top.findViewById(R.id.tv_TitleName);
        title.setText(getString(R.string.other_settings));
        ImageView leftIcon = top.findViewById(R.id.iv_Left);
        leftIcon.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        hideMediaSwitch = findViewById(R.id.sb_EnableHideMedia);
        hideMediaSwitch.setChecked(AppSettings.getInstance().isEnableHideMedia(), false);
        hideMediaSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // migrateFolders(true) renames the folders to their hidden names
            StorageUtils.migrateFolders(mContext, isChecked);
            AppSettings.getInstance().setEnableHideMedia(isChecked);
        });

        storageText = findViewById(R.id.tv_FileStorageSel);
        storageText.setText(storageLabel(AppSettings.getInstance().getFileStorageSelect()));
        storageText.setOnClickListener(v -> showStoragePicker());
    }

    public final void showStoragePicker() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < StorageUtils.getStorageDirs(this).size(); i++) {
            data.add(storageLabel(i));
        }
        WheelPopup wheelPopup = new WheelPopup(this);
        wheelPopup.setTitle(getString(R.string.file_storage));
        wheelPopup.setData(data);
        wheelPopup.setSelectedIndex(AppSettings.getInstance().getFileStorageSelect());
        wheelPopup.setListener(new WheelPopup.WheelListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int index) {
                AppSettings.getInstance().setFileStorageSelect(index);
                StorageUtils.migrateFolders(mContext, AppSettings.getInstance().isEnableHideMedia());
                storageText.setText(storageLabel(index));
            }
        });
        wheelPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public final String storageLabel(int index) {
        return index == 0 ? getString(R.string.storage_phone) : String.format(getString(R.string.storage_card), index);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_other_settings;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
