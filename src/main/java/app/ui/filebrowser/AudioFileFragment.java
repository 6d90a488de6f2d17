/*
 * Shows the audio files of the music directory as lists grouped by date, newest first, and lets
 * the user play one or select several for deletion. Loading and deleting run as RxJava chains on
 * the io scheduler and report back on the main thread. Each subscription is registered with
 * BaseFileFragment so it is cleared on destroy. Selection state is the editMode flag plus
 * selectedPaths, and the select button, the count view and adapter callbacks all change it. Each
 * change is followed by a count refresh and a call telling the adapter which paths are picked.
 * Outside edit mode selectedPaths stays empty, because every way out of edit mode clears it.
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
import com.velvira.ivcamera.bean.AudioViewBean;
import com.velvira.ivcamera.bean.FileViewBean;

import app.ui.adapter.AudioListAdapter;
import app.ui.adapter.PictureListAdapter;
import app.dialog.TipDialogPopup;
import app.identity.Navigator;
import app.event.SimpleObserver;
import app.util.CollectionUtils;
import app.util.LogUtils;
import app.util.StorageUtils;
import app.ui.SpanUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AudioFileFragment extends BaseFileFragment {

    private ExpandableListView fileListView;
    private AudioListAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView selectButton;
    private TextView selectCountView;

    /**
     * True while items are being picked for deletion; a tap then toggles selection instead of
     * opening the player.
     */
    private boolean editMode;
    /**
     * Absolute paths of the picked files, in pick order; the list is passed to the adapter after
     * each change.
     */
    private ArrayList<String> selectedPaths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_view, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = false;
        selectedPaths = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.ll_Empty);
        TextView emptyView = view.findViewById(R.id.tv_EmptyHint);
        fileListView = view.findViewById(R.id.rv_ContentList);
        emptyView.setText(getString(R.string.empty_audio));

        selectButton = view.findViewById(R.id.selectBtn);
        selectButton.setOnClickListener(v -> toggleSelectMode());

        selectCountView = view.findViewById(R.id.selectCount);
        // The count view doubles as the delete trigger; with nothing picked it shows empty text
        // and a tap on it is ignored.
        selectCountView.setOnClickListener(v -> {
            if (CollectionUtils.isNotEmpty(selectedPaths)) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Builds a confirmation message from delete_tip1, the picked count and the Delete word, with
     * the last two appended as styled spans of the same color, then shows it in a popup at the
     * bottom. Confirming starts the delete; cancelling leaves the selection and edit mode as they
     * are.
     */
    private void showDeleteDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.delete_tip1));
        builder.append(SpanUtils.styleText(getActivity(), String.valueOf(selectedPaths.size())
                , Color.parseColor("#505AFB"), 0, 0, String.valueOf(selectedPaths.size()).length()));
        builder.append(getString(R.string.audio_delete_tip1));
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
                // The button returns to its select label now, while edit mode itself ends only
                // when deleteSelected gets its result and calls clearSelection.
                selectButton.setText(getString(R.string.select));
            }

            @Override
            public void onCancel() {

            }
        });
        tipDialogPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Deletes every picked path on the io scheduler and collects one success flag per file into a
     * single list. On success or error alike the selection is cleared, edit mode ends and the list
     * is reloaded, so removed files disappear.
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
                        // A single false flag gives the failure toast; for example three paths
                        // returning true, false, true report failure even though two files went.
                        showToast(getString(booleans.contains(false) ? R.string.delete_failed_hint : R.string.delete_success_hint));
                        clearSelection();
                        loadAudioFiles();
                    }

                    @Override
                    public void handleError(Throwable e) {
                        showToast(getString(R.string.delete_failed_hint));
                        clearSelection();
                        loadAudioFiles();
                        LogUtils.logException(e);
                    }
                });
    }

    /**
     * Resets edit mode, the adapter's selection display, the path list and the count text together
     * so none of them is left out of step.
     */
    private void clearSelection() {
        editMode = false;
        adapter.exitSelectionMode();
        selectedPaths.clear();
        updateSelectCount();
    }

    private void toggleSelectMode() {
        if (editMode) {
            selectedPaths.clear();
            updateSelectCount();
            adapter.exitSelectionMode();
            editMode = false;
            selectButton.setText(getString(R.string.select));
        } else {
            editMode = true;
            // With a null path addSelected adds nothing and only refreshes the count text, which
            // is empty here because leaving edit mode cleared the list.
            addSelected(null);
            adapter.enterSelectionMode(selectedPaths);
            selectButton.setText(getString(R.string.cancel_select));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter and its listener are built once per fragment instance; later resumes reuse
        // it and only reattach it and reload.
        if (adapter == null) {
            adapter = new AudioListAdapter(getActivity(), true);
            adapter.setListener(new AudioListAdapter.AudioSelectionListener() {
                @Override
                public void onSelectAll(List<String> paths) {
                    editMode = true;
                    // Select-all from the adapter replaces the current picks wholesale and turns
                    // edit mode on even if it was off.
                    replaceSelected(paths);
                    adapter.enterSelectionMode(selectedPaths);
                    selectButton.setText(getString(R.string.cancel_select));
                }

                @Override
                public void onItemClick(String filePath, String fileName) {
                    if (editMode) {
                        if (selectedPaths.contains(filePath)) {
                            removeSelected(filePath);
                        } else {
                            addSelected(filePath);
                        }
                        // Passing the updated list again lets the adapter redraw the checked state
                        // of each row.
                        adapter.enterSelectionMode(selectedPaths);
                    } else {
                        Navigator.openMediaPlayer(getActivity(),filePath,fileName);
                    }
                }
            });
        }

        fileListView.setAdapter(adapter);
        loadAudioFiles();
    }

    /**
     * Shows delete_count formatted with the number of picks, so two picked files give that text
     * with 2; with no picks the text is cleared.
     */
    private void updateSelectCount() {
        if (selectedPaths.size() > 0) {
            selectCountView.setText(String.format(getString(R.string.delete_count), selectedPaths.size()));
        } else {
            selectCountView.setText("");
        }
    }

    /**
     * Turns every entry of the music directory into an AudioViewBean holding path, modification
     * time, name and duration, sorts them newest first and groups them with
     * PictureListAdapter.groupByDate. If the directory is absent or cannot be listed, the method
     * returns without changing either view.
     */
    private void loadAudioFiles() {
        File audioDir = StorageUtils.getMusicDir();
        if (audioDir == null || !audioDir.exists() || audioDir.listFiles() == null) {
            return;
        }
        Observable.fromArray(audioDir.listFiles())
                .subscribeOn(Schedulers.io())
                .map(new Function<File, FileViewBean>() {
                    @Override
                    public FileViewBean apply(File file) {
                        String absPath = file.getAbsolutePath();
                        int duration = CollectionUtils.getDuration(absPath);
                        return new AudioViewBean(absPath, file.lastModified(), file.getName(), duration);
                    }
                }).toSortedList(new Comparator<FileViewBean>() {
                    @Override
                    public int compare(FileViewBean o1, FileViewBean o2) {
                        // Comparing the sign of the long difference instead of casting it to int
                        // keeps large time gaps from flipping the order; with o1 at 100 and o2 at
                        // 200 the result is 1, so the newer o2 comes first.
                        long diff = o2.getCreateTime() - o1.getCreateTime();
                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        }
                        return 0;
                    }
                }).map(audioViewBeans -> PictureListAdapter.groupByDate(audioViewBeans))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<List<FileViewBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<List<FileViewBean>> fileViewBeans) {
                        // An empty grouping shows the empty hint; otherwise the groups go to the
                        // adapter and the first one is expanded.
                        if (CollectionUtils.isEmpty(fileViewBeans)) {
                            showEmptyView();
                        } else {
                            showFileList();
                            adapter.setGroups(fileViewBeans);
                            fileListView.expandGroup(0);
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        // A load failure only produces a toast; both views keep whatever they
                        // showed before.
                        showToast(getString(R.string.load_data_failed));
                    }
                });
    }

    private void showFileList() {
        emptyLayout.setVisibility(View.GONE);
        fileListView.setVisibility(View.VISIBLE);
    }

    private void addSelected(String path) {
        if (!TextUtils.isEmpty(path)) {
            selectedPaths.add(path);
        }
        updateSelectCount();
    }

    private void removeSelected(String path) {
        selectedPaths.remove(path);
        updateSelectCount();
    }

    private void replaceSelected(List<String> paths) {
        selectedPaths.clear();
        selectedPaths.addAll(paths);
        updateSelectCount();
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        fileListView.setVisibility(View.GONE);
    }
}
