/*
 * Observer base whose onNext and onError hand off to overridable hooks and swallow anything those
 * hooks throw. onComplete does nothing unless a subclass overrides it.
 */
package app.event;

import io.reactivex.Observer;

public abstract class SafeObserver<T> implements Observer<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        try {
            handleError(e);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void onNext(T next) {
        try {
            handleNext(next);
        } catch (Throwable ignore) {
        }
    }

    public void handleError(Throwable e) {

    }

    public void handleNext(T next) {

    }
}
