package app.event.model;

/**
 * Marker event with no fields; subscribers match it by type.
 */
public class VipActivatedEvent extends BaseEvent {
}
