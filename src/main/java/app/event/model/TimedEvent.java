/*
 * Event pairing a boolean flag with a long time value, both set once in the constructor.
 */
package app.event.model;

public class TimedEvent extends BaseEvent {
    public TimedEvent(boolean flag, long time) {
        this.flag = flag;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean flag;
    public long time;
}
