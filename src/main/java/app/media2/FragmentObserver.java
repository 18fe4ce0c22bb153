/*
 * Receives LiveData updates for two screens and pushes them into views, with kind choosing the
 * branch and the cast of both the fragment and the value. Kind 0 maps a Boolean to the home
 * progress bar, kind 1 applies a MediaLists result to the home folder and media adapters, and
 * every other kind applies a List of VideoTask to the processing queue. Because of these casts,
 * the observer must be registered on LiveData whose value type matches its kind, or onChanged
 * throws ClassCastException.
 */
package app.media2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.HomeFragment;
import com.lorleto.videoflip.fragment.ProcessingFragment;
import androidx.recyclerview.widget.DiffUtil;

import app.diff.ListDiffCallback;
import app.gallery.MediaViewModel;
import app.media.ProcessAdapter;
import androidx.recyclerview.widget.DiffUtil.DiffResult;
import app.video.MediaLists;
import app.video.VideoTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class FragmentObserver implements Observer {

    public final int kind;
    public final Fragment fragment;

    public FragmentObserver(int kind, Fragment fragment) {

        this.kind = kind;
        this.fragment = fragment;
    }

    // METHODS
    @Override
    public final void onChanged(Object object) {

        DiffResult diffResult;
        int n;
        switch (this.kind) {
            case 0:
                HomeFragment fragment = (HomeFragment) this.fragment;
                Boolean bl = (Boolean) object;
                View view = fragment.binding.progressBar;
                // true shows the progress bar (0, View.VISIBLE) and false hides it (8, View.GONE).
                n = bl != false ? 0 : 8;
                view.setVisibility(n);
                return;
            case 1:
                HomeFragment fragment2 = (HomeFragment) this.fragment;
                MediaLists lists = (MediaLists) object;
                fragment2.binding.progressBar.setVisibility(8);
                fragment2.adapter.folders = lists.items;
                fragment2.adapter.notifyDataSetChanged();
                MediaViewModel viewModel = fragment2.viewModel;
                // Media are refreshed only when no folder is selected or the selected folder is
                // still among the loaded folders; otherwise the folder spinner is reset to its
                // first entry instead.
                if (viewModel.folder == null || viewModel.folderMap.containsKey(viewModel.folder)) {
                    // The diff is calculated against the adapter's current items before they are
                    // replaced, so the dispatched updates describe the change from the old list to
                    // the new one.
                    diffResult = DiffUtil.calculateDiff(new ListDiffCallback(fragment2.mediaAdapter.items, lists.failures, 0));
                    fragment2.mediaAdapter.items = lists.failures;
                    diffResult.dispatchUpdatesTo(fragment2.mediaAdapter);
                    if (fragment2.mediaAdapter.getItemCount() != 0) {
                        fragment2.binding.textViewInfo.setText(null);
                    } else {
                        // An empty list shows "no results for 'query'" with the query trimmed,
                        // e.g. " cat " becomes 'cat', or the plain no-media text when there is no
                        // query.
                        fragment2.binding.textViewInfo.setText(viewModel.query != null && viewModel.query.length() > 0 ? App.instance.getString(R.string.no_results_for) + " '" + viewModel.query.trim() + "'" : App.instance.getString(R.string.no_media_found));
                    }
                    // selectionChanged is a one-shot flag: it is cleared here so that only the
                    // first update after a selection scrolls the folder list back to the top.
                    if (fragment2.selectionChanged) {
                        fragment2.selectionChanged = false;
                        fragment2.binding.recyclerViewFolders.stopScroll();
                        LinearLayoutManager manager = (LinearLayoutManager) fragment2.binding.recyclerViewFolders.getLayoutManager();
                        if (manager != null) {
                            manager.scrollToPositionWithOffset(0, 0);
                        }
                    }
                } else {
                    fragment2.binding.spinnerFolder.setSelection(0);
                }
                return;
            default:
                ProcessingFragment fragment3 = (ProcessingFragment) this.fragment;
                List list = (List) object;
                fragment3.binding.progressBar.setVisibility(8);
                ProcessAdapter adapter = fragment3.processAdapter;
                DiffResult diffResult2 = DiffUtil.calculateDiff(new ListDiffCallback(adapter.items, list, 1));
                adapter.items = list;
                diffResult2.dispatchUpdatesTo(adapter);
                // Rebuilds holders from scratch as a map from each task's createdAt to its
                // position, e.g. three tasks map to 0, 1 and 2; two tasks with the same createdAt
                // keep the later index, since put overwrites.
                ArrayList copy = new ArrayList(list);
                HashMap map = new HashMap();
                int i = 0;
                Iterator iterator = copy.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    VideoTask video2 = (VideoTask) iterator.next();
                    map.put(video2.createdAt, i);
                    i++;
                }
                adapter.holders = map;
                // An empty queue hides the list and the action button and shows the empty-queue
                // text; a non-empty queue does the reverse.
                if (adapter.getItemCount() == 0) {
                    fragment3.binding.recyclerView.setVisibility(8);
                    fragment3.binding.actionButton.setVisibility(8);
                    fragment3.binding.textViewEmpty.setText(App.instance.getString(R.string.processing_queue_empty));
                    fragment3.binding.textViewEmpty.setVisibility(0);
                    return;
                }
                fragment3.binding.recyclerView.setVisibility(0);
                fragment3.binding.actionButton.setVisibility(0);
                fragment3.binding.textViewEmpty.setVisibility(8);
        }
    }
}
