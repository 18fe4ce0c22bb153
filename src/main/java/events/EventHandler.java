package events;

/**
 * Holds the object the long-press handling works on (the media adapter). Kind 19 is the only one
 * in use.
 */
public final class EventHandler {
    public final Object target;

    public EventHandler(int kind, Object target) {
        this.target = target;
    }
}
