/*
 * Gives the file browser fragments two shared services: a CompositeDisposable that collects RxJava
 * subscriptions and disposes them all in onDestroy, and a loading dialog that appears only after a
 * 200 ms delay. Both are created in onCreate, so addDisposable and the dialog calls need onCreate
 * to have run first.
 */
package app.ui.filebrowser;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velvira.ivcamera.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFileFragment extends Fragment {


    /**
     * Holds every subscription passed to addDisposable until onDestroy clears them.
     */
    private CompositeDisposable disposables;

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private Handler handler;

    private AlertDialog loadingDialog;

    /**
     * Builds and shows the loading dialog when the handler runs it; it is created once in
     * onCreate.
     */
    private Runnable showDialogTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        disposables = new CompositeDisposable();
        initLoadingTask();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        dismissLoadingDialog();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    private synchronized void dismissLoadingDialog() {
        // Removing the pending task means a hide within 200 ms of a show keeps the dialog from
        // appearing at all.
        handler.removeCallbacks(showDialogTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initLoadingTask() {
        showDialogTask = () -> {
            loadingDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_TRADITIONAL).create();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            loadingDialog.setContentView(R.layout.dialog_common_loading);
        };
    }

    private synchronized void showLoadingDelayed() {
        // If the dialog is already on screen nothing is posted, so repeated calls do not stack
        // dialogs.
        if (!(loadingDialog != null && loadingDialog.isShowing())) {
            dismissLoadingDialog();
            handler.postDelayed(showDialogTask, 200);
        }
    }

    public synchronized void showLoadingDialog(String title) {
        showLoadingDelayed();
    }

    public synchronized boolean hideLoadingDialog() {
        dismissLoadingDialog();
        return true;
    }
}
