package app.gallery;

import androidx.lifecycle.u0_2;

/**
 * The fields have no synchronization; they start as false and zero.
 */
public final class LoadingState extends u0_2 {
    public boolean checked;
    public boolean finished;
    public int index;
    public long endTime;
    public long startTime;
    public boolean dirty;
    public boolean running;
}
