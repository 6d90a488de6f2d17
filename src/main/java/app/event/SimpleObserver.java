/*
 * Single-value observer base that ignores the subscription and routes errors to handleError,
 * discarding anything that hook throws. Subclasses supply onSuccess.
 */
package app.event;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onError(Throwable e) {
        try {
            handleError(e);
        } catch (Throwable ignore) {
        }
    }

    public void handleError(Throwable e) {

    }
}
