package events;

/**
 * Holds the object the long-press handling works on (the media adapter).
 */
public final class EventHandler {
    public final Object target;

    public EventHandler(Object target) {
        this.target = target;
    }
}
