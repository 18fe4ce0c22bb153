package sorting;

import app.video.EditJob;
import app.video.MediaRecord;

import java.util.Comparator;

/**
 * Kind 4 orders EditJobs newest first, then by display name;
 * kind 3 orders MediaRecords by the date of their newest item, newest first.
 */
public final class MediaComparator implements Comparator<Object> {
    public final int kind;

    public MediaComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 3:
                return Long.compare(((MediaRecord) b).dateModified, ((MediaRecord) a).dateModified);
            default:
                EditJob first = (EditJob) a;
                EditJob second = (EditJob) b;
                int result = Long.compare(second.dateModified, first.dateModified);
                return result != 0 ? result : first.displayName.compareTo(second.displayName);
        }
    }
}
