package listener;

/**
 * Marker for the home screen. Dialogs opened from it test their parent fragment against this
 * type before clearing the parent's reference to them.
 */
public interface HomeCallback {
}
