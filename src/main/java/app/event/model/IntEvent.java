/*
 * Event type with an int-taking constructor and no stored fields.
 */
package app.event.model;

public class IntEvent extends BaseEvent {
    public IntEvent(int value) {
    }
}
