/*
 * Event carrying one boolean, readable through the field or getFlag.
 */
package app.event.model;

public class FlagEvent extends BaseEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
