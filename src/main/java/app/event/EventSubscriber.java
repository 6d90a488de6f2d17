package app.event;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class EventSubscriber<T> implements Subscriber<T> {

    public Subscription subscription;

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
        } catch (Throwable ignore) {
        }
        // Another item is requested after handleNext, also when it throws.
        subscription.request(1);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        this.subscription = s;
        // The first item is requested before handleSubscribe runs.
        subscription.request(1);
        handleSubscribe(s);
    }

    public void handleError(Throwable t) {
    }

    // Subclasses are expected to override this.
    public void handleSubscribe(Subscription s) {
        throw new NullPointerException();
    }

    // Subclasses are expected to override this.
    public void handleNext(T next) {
        throw new NullPointerException();
    }
}
