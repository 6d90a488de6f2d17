package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.MediaViewBaseActivity;

import app.identity.Navigator;
import app.prefs.AppSettings;
import app.ui.filebrowser.AudioFileFragment;
import app.ui.filebrowser.PictureFileFragment;

/**
 * The albums: pictures, videos and recordings, one page each, opened at the page given in "tab".
 */
public class MediaViewerActivity extends MediaViewBaseActivity {

    public int tab;
    public ViewPager pager;
    public TextView[] tabViews;

    @Override
    public void initVariables() {
        tab = getIntent().getIntExtra("tab", 0);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.iv_Left).setOnClickListener(v -> onBackPressed());
        tabViews = new TextView[]{findViewById(R.id.tv_TabPicture), findViewById(R.id.tv_TabVideo), findViewById(R.id.tv_TabAudio)};
        pager = findViewById(R.id.vp_ContentList);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 2) {
                    return new AudioFileFragment();
                }
                PictureFileFragment fragment = new PictureFileFragment();
                Bundle args = new Bundle();
                args.putBoolean(PictureFileFragment.ARG_VIDEO, position == 1);
                fragment.setArguments(args);
                fragment.loaded = true;
                return fragment;
            }

            @Override
            public int getCount() {
                return tabViews.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> pager.setCurrentItem(index));
        }
        pager.setCurrentItem(tab);
        selectTab(tab);
        showBottomUseHint();
        // The album lock: the pages show only after the pattern was drawn.
        if (AppSettings.getInstance().isProtectMedia() && savedInstanceState == null) {
            pager.setVisibility(View.INVISIBLE);
            Navigator.openGestureVerify(this, true, true, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Navigator.REQUEST_GESTURE_VERIFY) {
            if (resultCode == RESULT_OK) {
                pager.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == position ? R.color.textBlueColor : R.color.textBlackColor));
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_media_viewer;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
