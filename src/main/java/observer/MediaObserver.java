package observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.lorleto.videoflip.fragment.HomeFragment;

/**
 * Watches the MediaStore images and video collections for the home screen and reloads its media
 * list on every change.
 */
public final class MediaObserver extends ContentObserver {

    public final HomeFragment fragment;

    public MediaObserver(HomeFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.viewModel.refresh();
    }
}
