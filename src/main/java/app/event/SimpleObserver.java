package app.event;

import g.a.o;

public class SimpleObserver<T> implements o<T> {
    @Override
    public void onSubscribe(g.a.r.c_2 d) {
    }

    /**
     * Anything thrown by handleError is swallowed; subclasses customise only handleError.
     */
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
