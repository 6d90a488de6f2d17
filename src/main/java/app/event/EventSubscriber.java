package app.event;

public class EventSubscriber<T> implements k.a.c_2<T> {

    public k.a.d_2 subscription;

    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(Throwable t) {
        try {
            handleError(t);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void onNext(T next) {
        try {
            handleNext(next);
            // Another item is requested only after handleNext returns; if it throws, no further
            // item is requested.
            subscription.request(1);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void onSubscribe(k.a.d_2 s) {
        this.subscription = s;
        // The first item is requested before handleSubscribe runs.
        subscription.request(1);
        handleSubscribe(s);
    }

    public void handleError(Throwable t) {
    }

    // Subclasses are expected to override this.
    public void handleSubscribe(k.a.d_2 s) {
        throw new NullPointerException();
    }

    // Subclasses are expected to override this.
    public void handleNext(T next) {
        throw new NullPointerException();
    }
}
