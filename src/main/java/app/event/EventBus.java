package app.event;

import g.a.u.e.a.g_2;

import app.event.model.BaseEvent;

import io.reactivex.BackpressureStrategy;

public class EventBus {

    public g.a.y.a<BaseEvent> subject;
    public volatile static EventBus instance;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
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
        subject = g.a.y.b.<BaseEvent>f().e();
    }

    public void post(BaseEvent event) {
        subject.onNext(event);
    }

    public <T extends BaseEvent> g.a.c_2<T> observe(Class<T> type) {
        // Plain observe buffers events for slow subscribers.
        return observeWithStrategy(type, BackpressureStrategy.BUFFER);
    }

    public <T extends BaseEvent> g.a.c_2<T> observeWithStrategy(Class<T> type, BackpressureStrategy strategy) {
        g.a.c_2<T> flowable = subject.b(type);
        // MISSING returns the filtered stream unchanged; BUFFER and any other value take the
        // default branch.
        switch (strategy) {
            case MISSING:
                return flowable;
            case ERROR:
                return g.a.x.a.a(new g_2<T>(flowable));
            case DROP:
                return flowable.b();
            case LATEST:
                return flowable.c();
            default:
                return flowable.a();
        }
    }
}
