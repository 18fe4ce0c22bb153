/*
 * A RecyclerView adapter for EditJob items shown on a HomeFragment. Each row is bound through
 * MediaItemBinding and gets a Glide thumbnail of the item's source file. Clicks come back to
 * onItemClick: tapping the row opens the media, and the more button posts a FragmentSwapRunnable
 * to the fragment's worker handler. A long press opens a PreviewFragment through
 * MediaLongClickListener and records it in currentMenu. onTouch closes that preview when the
 * finger lifts, which gives a press-and-hold preview.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.lorleto.videoflip.R;
import com.lorleto.videoflip.fragment.HomeFragment;

import java.util.List;

import app.binding.ContentBindingBase;
import app.binding.MediaItemBinding;
import app.holder.MediaViewHolder;
import app.media2.FragmentSwapRunnable;
import app.media2.PreviewFragment;
import app.video.EditJob;

import handler.ClickHandler;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import events.EventHandler;
import flags.FlagUtils;
import presenter.ItemPresenter;
import util.FormatUtils;

public final class MediaAdapter extends RecyclerView.Adapter<ItemPresenter>
 implements ClickHandler, View.OnTouchListener
{

 public final EventHandler itemEventHandler = new EventHandler(this);
 public final Fragment      fragment;
 public       List<EditJob> items;

 public Context         context;
 public PreviewFragment currentMenu;

 public MediaAdapter(Fragment fragment){this.fragment = fragment;}

 @Override public final void onItemClick(View v, ItemPresenter holder)
 {
  // The position is checked against the count because a holder being removed, or not yet laid out,
  // can report a position outside the list.
  int position = holder.getPosition();
  if (position >= 0 && position < getItemCount())
  {
   EditJob info = items.get(position);
   int viewId   = v.getId();
   if (viewId == R.id.layout)
   {
    FormatUtils.openMedia(fragment, info);
    return;
   }

   if (viewId == R.id.image_view_more)
   {

    HomeFragment fragment = (HomeFragment) this.fragment;
    // All pending work on the fragment's worker handler is dropped first, so repeated taps leave
    // only the latest swap queued.
    fragment.workerHandler.removeCallbacksAndMessages(null);
    fragment.workerHandler
     .post(new FragmentSwapRunnable(fragment, info, 0));
   }
  }

 }

 @Override public final int getItemCount()
 {
  return items == null ? 0 : items.size();
 }

 @Override public final long getItemId(int position)
 {
  // Without stable ids every item reports -1. With them, it is the MediaStore id, so it must differ
  // between items.
  if (!hasStableIds()) return -1;
  return items.get(position).id;
 }

 @Override public final void onAttachedToRecyclerView(RecyclerView recyclerView)
 {
  // The RecyclerView's context is kept for Glide. RecyclerView attaches its adapter before it
  // binds any row, so this is set before the first bind.
  context = recyclerView.getContext();
 }

 @Override public final void onBindViewHolder(ItemPresenter holder, int position)
 {
  EditJob info    = items.get(position);
  MediaViewHolder viewHolder = (MediaViewHolder) holder;

  MediaItemBinding binding = (MediaItemBinding) viewHolder.binding;
  binding.videoInfo = info;
  synchronized (binding)
  {
   binding.mDirtyFlags |= 1L;
  }
  binding.notifyPropertyChanged(3);
  binding.invalidateAll();
  binding.executePendingBindings();
  binding.setNavigator(holder);
  binding.setPlayerState(this);
  // Items whose flags match 1 get the image pill at the start of the title; all others get the
  // video pill.
  binding.titleText.setCompoundDrawablesWithIntrinsicBounds(FlagUtils.matches(info.flags, 1) ? R.drawable.pill_image : R.drawable.pill_video, 0, 0, 0);

  com.bumptech.glide.RequestManager requests = com.bumptech.glide.Glide.with(context);
  String sourcePath = info.sourceFile.getAbsolutePath();
  RequestBuilder<Drawable> request = requests.asDrawable()
   .load(sourcePath)
   .transition(DrawableTransitionOptions.withCrossFade());
  request.dontAnimate()
   .into(binding
    .iconView);

  // A new long-click listener is made on each bind. It reads the holder's position when pressed,
  // so it acts on the row's current item.
  viewHolder.itemView.setOnLongClickListener(new MediaLongClickListener(this, viewHolder));
  viewHolder.itemView.setOnTouchListener(this);
 }

 @Override public final boolean onTouch(View v, MotionEvent event)
 {
  int action = event.getAction();

  // Returning true on release consumes the event, so lifting the finger after a long press closes
  // the preview without also firing the row's click. With no preview open, the event passes on to
  // normal handling.
  if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
  {
   if (currentMenu != null)
   {
    currentMenu.dismiss();
    currentMenu = null;
    return true;
   }
  }

  return false;
 }

 @Override public final ItemPresenter onCreateViewHolder(ViewGroup recyclerView, int viewType)
 {
  LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
  MediaViewHolder     holder;
  ContentBindingBase b = (ContentBindingBase)
   androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_media, recyclerView, false);
  holder = new MediaViewHolder(b);
  return holder;
 }

}
