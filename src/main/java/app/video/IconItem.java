package app.video;

/**
 * One settings row: the action type the adapter dispatches on, its icon and its label.
 */
public final class IconItem {
    public final Object type;
    public final int iconRes;
    public final String label;

    public IconItem(String type, int iconRes, String label) {
        this.type = type;
        this.iconRes = iconRes;
        this.label = label;
    }
}
