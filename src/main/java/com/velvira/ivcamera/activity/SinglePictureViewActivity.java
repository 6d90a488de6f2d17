/*
 * Displays the images in the app's pictures directory in a full-screen pager, opened at a given
 * file. Files are listed and filtered on an io thread, turned into FileViewBeans and sorted newest
 * first by modification time. On the main thread, showFiles builds the pager adapter and picks the
 * starting page by matching the path passed in the intent. files and currentIndex are shared
 * state: page changes update currentIndex, and the share button reads the file at that index and
 * sends it through a FileProvider.
 */
package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.MessageDialog;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.FileViewBean;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.event.SimpleObserver;
import app.util.CollectionUtils;
import app.util.LogUtils;
import app.util.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public class SinglePictureViewActivity extends AppBaseActivity {
    /**
     * Intent extra holding the absolute path of the picture to open; if no listed file matches it,
     * the pager starts at the newest one.
     */
    public static final String ARG_FILE_PATH = "arg_file_path";
    /**
     * Intent extra flag; when true, the virtual keys are hidden during base setup.
     */
    public static final String ARG_HIDE_KEY = "arg_hide_key";

    public TextView titleView;
    public String filePath;
    /**
     * Sorted list shown by the pager. It stays null until loading completes, so anything reading
     * it depends on showFiles having run.
     */
    public List<FileViewBean> files;
    public ViewPager pager;
    public PagerAdapter pagerAdapter;
    /**
     * Position of the visible page, kept up to date by the page-change listener and read by the
     * share button.
     */
    public int currentIndex;
    public boolean virtualKeyHidden;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        filePath = getIntent().getStringExtra(ARG_FILE_PATH);
        currentIndex = 0;
        virtualKeyHidden = getIntent().getBooleanExtra(ARG_HIDE_KEY, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupTitleBar();
        pager = findViewById(R.id.vp_ContentList);
        loadImageFiles();
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        // Reads virtualKeyHidden, which initVariables fills from the intent; if this ran first,
        // the flag would still be false and the keys would stay visible.
        if (virtualKeyHidden) {
            hideVirtualKey();
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_single_picture_view;
    }

    public final void setupTitleBar() {
        titleView = findViewById(R.id.tv_TitleName);
        ImageView ivBack = findViewById(R.id.iv_Left), ivShare = findViewById(R.id.iv_Right);
        TextView tvDelete = findViewById(R.id.tv_Right);
        // The back icon is tinted white to match the white title text set below.
        ivBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTextColor(getResources().getColor(R.color.textWhiteColor));
        ivShare.setImageResource(R.drawable.ic_file_brower);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to share before the pictures are loaded or when there are none
                if (CollectionUtils.isEmpty(files)) {
                    return;
                }
                shareImage(files.get(currentIndex).getFilePath());
            }
        });
        tvDelete.setText(R.string.delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });

        // The delete button is wired to a confirmation dialog but kept invisible, so it cannot be
        // tapped.
        tvDelete.setVisibility(View.INVISIBLE);
    }

    public final void loadImageFiles() {
        // A missing directory, or one that does not exist yet, means nothing is loaded and no
        // message is shown.
        File pictureDir = StorageUtils.getPicturesDir();
        if (pictureDir == null || !pictureDir.exists()) {
            return;
        }
        // a listing that fails (null) reaches handleError through the stream
        Observable.just(pictureDir)
                .subscribeOn(Schedulers.io())
                .flatMap(dir -> Observable.fromArray(dir.listFiles()))
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) {
                        // Only plain, non-hidden files whose names end in jpg, png or jpeg pass.
                        // The suffix test is case-sensitive, so a name such as PHOTO.JPG is
                        // skipped.
                        return file.isFile()
                                && !file.isHidden() && (file.getName().endsWith("jpg") || file.getName().endsWith("png") || file.getName().endsWith("jpeg"));
                    }
                })
                .map(new Function<File, FileViewBean>() {
                    @Override
                    public FileViewBean apply(File file) {
                        // The bean's creation time is the file's last-modified time, which the
                        // sort below orders by.
                        return new FileViewBean(file.getAbsolutePath(), file.lastModified(), file.getName(), "", 0);
                    }
                })
                .toSortedList(new Comparator<FileViewBean>() {
                    @Override
                    public int compare(FileViewBean o1, FileViewBean o2) {
                        // Compares by sign instead of casting the long difference to int, which
                        // could overflow. With o1 at 1000 and o2 at 2000 the result is 1000, so 1
                        // is returned, o1 sorts after o2, and newer files come first.
                        final long result = o2.getCreateTime() - o1.getCreateTime();
                        if (result > 0) {
                            return 1;
                        }
                        if (result < 0) {
                            return -1;
                        }
                        return 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<FileViewBean>>() {
                    @Override
                    public void onSuccess(List<FileViewBean> fileViewBeans) {
                        // An empty directory arrives here as an empty list, which showFiles
                        // reports as a data error.
                        showFiles(fileViewBeans);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        showToast("加载数据出错");
                        LogUtils.logException(e);
                    }
                });
    }

    public final void showDeleteConfirm() {
        // Both buttons dismiss the dialog; it is shown through the view fragment manager, tagged
        // with the dialog class's simple name.
        MessageDialog dialog = new MessageDialog();
        dialog.setSubtitle(getString(R.string.delete_confirm));
        dialog.setRightListener(v -> dialog.dismiss());
        dialog.setRightText(getString(R.string.confirm));
        dialog.setLeftListener(view -> dialog.dismiss());
        dialog.setLeftText(getString(R.string.cancel));
        dialog.show(getViewFragmentManager(), MessageDialog.class.getSimpleName());
    }

    public final void showFiles(List<FileViewBean> fileList) {
        if (CollectionUtils.isEmpty(fileList)) {
            showToast("数据出错");
            return;
        }
        files = fileList;
        // Scans the whole list, so if the path matched twice the last match would win; with no
        // match, currentIndex stays 0, which is the newest file.
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getFilePath().equals(filePath)) {
                currentIndex = i;
            }
        }
        pagerAdapter = new PagerAdapter() {
            // One cached view per position, sized to the list when the adapter is created;
            // destroyItem uses it to remove exactly the view that instantiateItem added for that
            // page.
            public View[] views = new View[files.size()];

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FileViewBean bean = files.get(position);
                View view = LayoutInflater.from(mContext).inflate(R.layout.component_large_image, null);
                SubsamplingScaleImageView svLargeImage = view.findViewById(R.id.large_image_view);
                // The image is loaded from a file URI built from the absolute path and rotated
                // according to its EXIF orientation.
                svLargeImage.setImage(ImageSource.uri("file://" + bean.getFilePath()));
                svLargeImage.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
                container.addView(view);
                views[position] = view;
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (views[position] != null) {
                    container.removeView(views[position]);
                    views[position] = null;
                }
            }

            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }
        };
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTitle(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // The adapter is set before the current item so that index exists. The title for the
        // starting page is then set directly rather than left to a page-change callback.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex);
        updateTitle(currentIndex);
    }

    /**
     * The title is the file name followed by the one-based position and total; for example, index
     * 1 of 5 shows "name.jpg(2/5)".
     */
    public final void updateTitle(int index) {
        FileViewBean bean = files.get(index);
        titleView.setText(bean.getFileName());
        titleView.append("(" + (index + 1) + "/" + files.size() + ")");
    }

    /**
     * Failures are caught and shown as a toast, such as a path outside the provider's configured
     * roots or no app able to receive the share. The MIME type is always image/jpeg, even for png
     * files.
     */
    public final void shareImage(String path) {
        try {
            // the picture goes out through the app's FileProvider, readable by the receiver
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setDataAndType(uri, "image/jpeg");
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(shareIntent);
        } catch (Exception e) {
            showToast("抱歉，找不到适用的软件");
        }
    }
}
