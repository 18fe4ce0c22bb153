/*
 * A ViewModel that only holds public loading flags, an index, and start and end times.
 */
package app.gallery;

import androidx.lifecycle.ViewModel;

public final class LoadingState extends ViewModel {
    public boolean checked;
    public boolean finished;
    public int index;
    public long endTime;
    public long startTime;
    public boolean dirty;
    public boolean running;
}
