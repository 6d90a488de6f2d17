/*
 * Event carrying one boolean status, set at construction and read through getStatus.
 */
package app.event.model;

public class FloatBallStateEvent extends BaseEvent {

    public boolean status;

    public FloatBallStateEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
