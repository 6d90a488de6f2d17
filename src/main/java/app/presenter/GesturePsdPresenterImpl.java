/*
 * Backs the gesture-password screen by reading the stored password and retry counter from
 * AppSettings. When input is locked, it runs a one-second countdown that disables the gesture
 * view, records the lock time and updates a hint each second. When the countdown ends, it resets
 * the retry count and re-enables input.
 */
package app.presenter;

import com.velvira.ivcamera.base.BasePresenter;

import app.event.SafeObserver;
import app.gesture.GesturePsdView;
import app.gesture.GestureSettings;
import app.prefs.AppSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GesturePsdPresenterImpl extends BasePresenter<GesturePsdView> implements GestureSettings {
    public AppSettings dataStore;

    /**
     * attachView runs first so that getView works in later calls.
     */
    public GesturePsdPresenterImpl(GesturePsdView view) {
        attachView(view);
        dataStore = AppSettings.peekInstance(view.getContext());
    }

    public final void recordLockTime() {
        dataStore.setLocalGestureFreezeTime(System.currentTimeMillis());
    }


    public final void clearGesture() {
        dataStore.resetGestureRetryCount();
    }


    @Override
    public String getGesturePassword() {
        return dataStore.getLocalGesturePassword();
    }

    @Override
    public int decrementRetryCount() {
        return dataStore.decrementGestureRetryCount();
    }

    @Override
    public void resetRetryCount() {
        dataStore.resetGestureRetryCount();
    }

    @Override
    public void startFreezeCountdown(final int seconds) {
        // take(seconds) ends the interval after that many ticks, numbered 0 to seconds-1, with the
        // first arriving one second after subscribing. For example, seconds = 30 ends after 30 s.
        Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(seconds)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on subscribe, before the first tick, so input is locked and the
                        // lock time is stored at once.
                        getView().setGesturePsdEnable(false);
                        recordLockTime();
                    }
                })
                .subscribe(new SafeObserver<Long>() {
                    @Override
                    public void onComplete() {
                        clearGesture();
                        getView().setGesturePsdEnable(true);
                        getView().setNormalGesturePsdHint("请重新输入手势密码");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the presenter's composite so the countdown can be disposed
                        // along with its other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void handleNext(Long tick) {
                        // Remaining seconds: with seconds = 30, tick 0 shows 29 and the last tick,
                        // 29, shows 0.
                        getView().setErrGesturePsdHint("手势密码已冻结，请在" + (seconds - tick - 1) + "秒后重试");
                    }
                });
    }
}
