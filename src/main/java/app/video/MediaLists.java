/*
 * Holds two lists, items and failures, both created empty by an instance initializer.
 */
package app.video;

import java.util.ArrayList;

public final class MediaLists {
    public final ArrayList failures;
    public final ArrayList items;

    {
        this.items = new ArrayList();
        this.failures = new ArrayList();
    }
}
