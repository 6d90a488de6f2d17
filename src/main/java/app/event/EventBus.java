/*
 * Routes events between components through one shared processor. post pushes each BaseEvent into
 * it, and observe or observeWithStrategy return a typed view of that same stream with a chosen
 * backpressure policy. Subscribers see only events posted after they subscribe.
 */
package app.event;

import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;

import app.event.model.BaseEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class EventBus {

    public FlowableProcessor<BaseEvent> subject;
    public volatile static EventBus instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check stops two threads from both creating one.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) instance = new EventBus();
            }
        }
        return instance;
    }

    public EventBus() {
        // Serialized, so posts from several threads reach subscribers one at a time.
        subject = PublishProcessor.<BaseEvent>create().toSerialized();
    }

    public void post(BaseEvent event) {
        subject.onNext(event);
    }

    public <T extends BaseEvent> Flowable<T> observe(Class<T> type) {
        return observeWithStrategy(type, BackpressureStrategy.BUFFER);
    }

    public <T extends BaseEvent> Flowable<T> observeWithStrategy(Class<T> type, BackpressureStrategy strategy) {
        Flowable<T> flowable = subject.ofType(type);
        switch (strategy) {
            case MISSING:
                return flowable;
            case ERROR:
                return RxJavaPlugins.onAssembly(new FlowableOnBackpressureError<T>(flowable));
            case DROP:
                return flowable.onBackpressureDrop();
            case LATEST:
                return flowable.onBackpressureLatest();
            default:
                return flowable.onBackpressureBuffer();
        }
    }
}
