/*
 * Lists either pictures or videos, chosen by the ARG_VIDEO argument, from the matching storage
 * folder, grouped by date and newest first, and lets the user open an item or select several for
 * deletion. Listing, filtering, sorting and grouping run in one RxJava chain on the io scheduler,
 * and deletion runs in another. Both chains deliver on the main thread and are registered with
 * BaseFileFragment for disposal, and a delete reloads the list when it finishes. Selection is kept
 * in editMode and selectedPaths, which the select button and adapter callbacks change. Each change
 * refreshes the count text and tells the adapter which paths are picked.
 */
package app.ui.filebrowser;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.bean.FileViewBean;

import app.ui.adapter.PictureListAdapter;
import app.dialog.TipDialogPopup;
import app.identity.Navigator;
import app.event.SimpleObserver;
import app.util.CollectionUtils;
import app.util.FileSizeFormatter;
import app.util.ImageOpener;
import app.util.LogUtils;
import app.util.StorageUtils;
import app.ui.SpanUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PictureFileFragment extends BaseFileFragment {

    private ExpandableListView fileListView;
    private PictureListAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView selectButton;
    private TextView selectCountView;
    /**
     * While true, a tap toggles an item's selection and a long press adds it, instead of opening
     * files.
     */
    private boolean editMode;
    /**
     * Absolute paths picked for deletion; every way out of edit mode clears this list.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Public flag passed as it stands to the single picture view on each picture tap; this class
     * only reads it.
     */
    public boolean loaded = false;

    // Argument of the video page: lists the .mp4 files of the video folder and plays them on tap.
    public static final String ARG_VIDEO = "arg_video";
    /**
     * Set once in onCreate; it decides the folder, the extension filter, the empty hint, the
     * adapter mode and what a tap opens.
     */
    private boolean video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_view, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = false; // 默认不是编辑模式
        // Missing arguments mean the picture page.
        video = getArguments() != null && getArguments().getBoolean(ARG_VIDEO);
        selectedPaths = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.ll_Empty);
        TextView emptyView = view.findViewById(R.id.tv_EmptyHint);
        emptyView.setText(getString(video ? R.string.no_video_file_hint : R.string.no_picture_file_hint));
        fileListView = view.findViewById(R.id.rv_ContentList);

        selectButton = view.findViewById(R.id.selectBtn);
        selectButton.setOnClickListener(v -> {
            toggleSelectMode();
        });

        selectCountView = view.findViewById(R.id.selectCount);
        selectCountView.setOnClickListener(v -> {
            if (CollectionUtils.isNotEmpty(selectedPaths)) {
                showDeleteDialog();
            }
        });

        // Unlike the audio page, the adapter is built and files are loaded each time the view is
        // created, not on resume.
        setupAdapter();
    }

    /**
     * The count and the Delete word are appended as styled spans around pic_delete_tip_1;
     * confirming deletes, cancelling keeps the current selection and edit mode.
     */
    private void showDeleteDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.delete_tip1));
        builder.append(SpanUtils.styleText(getActivity(), String.valueOf(selectedPaths.size())
                , Color.parseColor("#505AFB"), 0, 0, String.valueOf(selectedPaths.size()).length()));
        builder.append(getString(R.string.pic_delete_tip_1));
        builder.append(SpanUtils.styleText(getActivity(), getString(R.string.delete)
                , Color.parseColor("#505AFB"), 0, 0, getString(R.string.delete).length()));
        TipDialogPopup tipDialogPopup = TipDialogPopup.create(getActivity());
        tipDialogPopup.setConfirmText(getString(R.string.delete));
        tipDialogPopup.setCancelText(getString(R.string.cancel));
        tipDialogPopup.setContent(builder);
        tipDialogPopup.setListener(new TipDialogPopup.ActionListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
                // Edit mode itself ends later, in clearSelection, once the delete result arrives.
                selectButton.setText(getString(R.string.select));
            }

            @Override
            public void onCancel() {

            }
        });
        tipDialogPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each picked path is deleted on the io scheduler and mapped to a success flag, and the flags
     * are gathered into one list.
     */
    private void deleteSelected() {
        if (CollectionUtils.isEmpty(selectedPaths)) {
            return;
        }
        Observable.fromIterable(selectedPaths).subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String path) {
                        return CollectionUtils.deleteFile(path);
                    }
                }).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<Boolean> booleans) {
                        // One false flag is enough for the failure toast, for example true, true,
                        // false across three files; on success or error the selection is reset and
                        // the folder reloaded.
                        showToast(getString(booleans.contains(false) ? R.string.delete_failed_hint : R.string.delete_success_hint));
                        clearSelection();
                        loadPictures();
                    }

                    @Override
                    public void handleError(Throwable e) {
                        showToast(getString(R.string.delete_failed_hint));
                        clearSelection();
                        loadPictures();
                        LogUtils.logException(e);
                    }
                });
    }
    /**
     * Emits the video or pictures folder, drops it if it does not exist, expands it into its
     * entries, keeps matching files, builds beans, sorts them newest first and groups them by
     * date. A missing folder yields an empty sorted list, which still goes through grouping.
     */
    private void loadPictures() {
        Observable.just(video ? StorageUtils.getVideoDir(getActivity()) : StorageUtils.getPicturesDir()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File dir) {
                        if (dir == null || !dir.exists()) {
                            return false;
                        }
                        return true;
                    }
                }).flatMap(new Function<File, Observable<File>>() {
            @Override
            public Observable<File> apply(File dir) {
                return Observable.fromArray(dir.listFiles());
            }
        }).filter(new Predicate<File>() {
            @Override
            public boolean test(File file) {
                // The ternary binds more loosely than the ors, so videos need .mp4 while pictures
                // need a name ending in jpg, png or jpeg. Matching is case-sensitive, and hidden
                // files and directories are skipped.
                if (file.isFile() && !file.isHidden() && (video ? file.getName().endsWith(".mp4") : file.getName().endsWith("jpg")
                        || file.getName().endsWith("png") || file.getName().endsWith("jpeg"))) {
                    return true;
                }
                return false;
            }
        }).map(new Function<File, FileViewBean>() {
            @Override
            public FileViewBean apply(File file) {
                String absPath = file.getAbsolutePath();
                // Size and duration are computed only for videos; pictures get an empty size text
                // and zero duration, so no media is probed for them.
                return new FileViewBean(absPath, file.lastModified(), file.getName(), video ? FileSizeFormatter.formatFileSize(file.length()) : ""
                        , video ? CollectionUtils.getDuration(absPath) : 0);
            }
        }).toSortedList(new Comparator<FileViewBean>() {
            @Override
            public int compare(FileViewBean o1, FileViewBean o2) {
                // Using the sign of the long difference avoids int truncation; with o1 at 100 and
                // o2 at 200 the result is 1, placing the newer o2 first.
                long diff = o2.getCreateTime() - o1.getCreateTime();
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0;
            }
        }).map(new Function<List<FileViewBean>, List<List<FileViewBean>>>() {
            @Override
            public List<List<FileViewBean>> apply(List<FileViewBean> fileViewBeans) {
                return PictureListAdapter.groupByDate(fileViewBeans);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<List<FileViewBean>>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<List<FileViewBean>> viewBeans) {
                        // A non-empty result replaces the adapter's groups and expands the first
                        // one.
                        if (CollectionUtils.isEmpty(viewBeans)) {
                            showEmptyView();
                        } else {
                            showFileList();
                            adapter.setGroups(viewBeans);
                            fileListView.expandGroup(0);
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        // An error anywhere in the chain ends here with a toast and a log entry,
                        // and the views are left unchanged.
                        showToast(getString(R.string.load_data_failed));
                        LogUtils.logException(e);
                    }
                });
    }

    private void showFileList() {
        emptyLayout.setVisibility(View.GONE);
        fileListView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a fresh adapter in picture or video mode, wires its callbacks to the selection
     * state, attaches it and starts loading.
     */
    private void setupAdapter() {
        adapter = new PictureListAdapter(getActivity(), video);
        adapter.setListener(new PictureListAdapter.PictureSelectionListener() {
            @Override
            public void onSelectAll(List<String> paths) {
                editMode = true;
                replaceSelected(paths);
                adapter.enterSelectionMode(selectedPaths);
                selectButton.setText(getString(R.string.cancel_select));
            }

            @Override
            public void onItemLongClick(String filePath, String fileName) {
                // A long press in edit mode only adds a path and never removes one; outside edit
                // mode it opens pictures with ImageOpener and does nothing for videos.
                if (editMode) {
                    if (!selectedPaths.contains(filePath)) {
                        addSelected(filePath);
                    }
                    adapter.enterSelectionMode(selectedPaths);
                } else if (!video) {
                    ImageOpener.open(getActivity(), filePath);
                }
            }

            @Override
            public void onItemClick(String filePath, String fileName) {
                if (editMode) {
                    if (selectedPaths.contains(filePath)) {
                        removeSelected(filePath);
                    } else {
                        addSelected(filePath);
                    }
                    // Re-sending the list lets the adapter redraw the checked state of each row.
                    adapter.enterSelectionMode(selectedPaths);
                } else if (video) {
                    Navigator.openMediaPlayer(getActivity(), filePath, fileName);
                } else {
                    // Outside edit mode, videos go to the media player and pictures go to the
                    // single picture view.
                    Navigator.openSinglePictureView(getActivity(),filePath, loaded);
                }
            }
        });
        fileListView.setAdapter(adapter);
        loadPictures();
    }

    private void addSelected(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            selectedPaths.add(filePath);
        }
        updateSelectCount();
    }

    private void removeSelected(String filePath) {
        selectedPaths.remove(filePath);
        // Refreshes the count text the same way updateSelectCount does.
        if (selectedPaths.size() > 0) {
            selectCountView.setText(String.format(getString(R.string.delete_count), selectedPaths.size()));
        } else {
            selectCountView.setText("");
        }
    }

    private void replaceSelected(List<String> paths) {
        selectedPaths.clear();
        selectedPaths.addAll(paths);
        updateSelectCount();
    }

    /**
     * Formats delete_count with the number of picks; with none the text is cleared, so the delete
     * control shows nothing.
     */
    private void updateSelectCount() {
        if (selectedPaths.size() > 0) {
            selectCountView.setText(String.format(getString(R.string.delete_count), selectedPaths.size()));
        } else {
            selectCountView.setText("");
        }
    }

    /**
     * After a delete, resets edit mode, the adapter display, the path list and the count text
     * together.
     */
    private void clearSelection() {
        editMode = false;
        adapter.exitSelectionMode();
        selectedPaths.clear();
        updateSelectCount();
    }

    private void toggleSelectMode() {
        if (editMode) { // 目前是编辑，点击完成
            editMode = false;
            selectedPaths.clear();
            updateSelectCount();
            adapter.exitSelectionMode();
            selectButton.setText(getString(R.string.select));
        } else {        // 目前是不是编辑，点击选择
            editMode = true;
            // Called with null only to refresh the count text, since empty paths are never added.
            addSelected(null);
            adapter.enterSelectionMode(selectedPaths);
            selectButton.setText(getString(R.string.cancel_select));
        }
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        fileListView.setVisibility(View.GONE);
    }
}
