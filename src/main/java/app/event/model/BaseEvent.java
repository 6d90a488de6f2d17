/*
 * Root type for bus events; toString gives one fixed text for all of them.
 */
package app.event.model;

public abstract class BaseEvent {
    @Override
    public String toString() {
        return "Event{}";
    }
}
