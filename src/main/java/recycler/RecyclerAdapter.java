package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import presenter.ItemPresenter;

/**
 * Base of the app's list adapters. Subclasses create their holders from the RecyclerView and may
 * handle payload binds in onBindPayload; by default a payload bind is a full bind.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<ItemPresenter>
{

 /** Mirrors setHasStableIds; the adapters report real item ids only while it is set. */
 public boolean hasStableIds;

 /** Called right after construction: turns stable ids on. */
 public void initialize()
 {
  hasStableIds = true;
  setHasStableIds(true);
 }

 @Override public final ItemPresenter onCreateViewHolder(ViewGroup parent, int viewType)
 {
  return onCreateViewHolder((RecyclerView) parent);
 }

 public abstract ItemPresenter onCreateViewHolder(RecyclerView recyclerView);

 @Override public final void onBindViewHolder(ItemPresenter holder, int position,
  List<Object> payloads)
 {
  onBindPayload(holder, position, payloads);
 }

 public void onBindPayload(ItemPresenter holder, int position, List<Object> payloads)
 {
  onBindViewHolder(holder, position);
 }
}
