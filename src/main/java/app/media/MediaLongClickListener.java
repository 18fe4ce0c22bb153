/*
 * A long-press handler for MediaAdapter rows that opens a PreviewFragment for the pressed EditJob
 * as an overlay on the HomeFragment. The new fragment is stored in the adapter's currentMenu. That
 * blocks a second preview until the adapter's touch handler dismisses it and clears the field.
 */
package app.media;

import android.os.Bundle;
import android.view.View;

import com.lorleto.videoflip.fragment.HomeFragment;

import app.holder.MediaViewHolder;
import app.media2.PreviewFragment;
import app.video.EditJob;

import events.EventHandler;

public final class MediaLongClickListener implements View.OnLongClickListener
{

 public final MediaAdapter    adapter;
 public final MediaViewHolder holder;

 public MediaLongClickListener(MediaAdapter adapter, MediaViewHolder holder)
 {
  this.adapter = adapter;
  this.holder  = holder;
 }

 @Override public final boolean onLongClick(View v)
 {
  EventHandler eh = adapter.itemEventHandler;
  int position = holder.getPosition();
  if (position >= 0 && position < ((MediaAdapter) eh.target).getItemCount())
  {
   EditJob info     = ((MediaAdapter) eh.target).items.get(position);
   MediaAdapter adapter = ((MediaAdapter) eh.target);
   if (adapter.currentMenu == null)
   {
    HomeFragment fragment = (HomeFragment) adapter.fragment;
    PreviewFragment mediaOptionsFragment = new PreviewFragment();
    Bundle args = new Bundle();
    args.putSerializable("ARG_MEDIA_ITEM", info);
    mediaOptionsFragment.setArguments(args);
    adapter.currentMenu = mediaOptionsFragment;
    fragment.showOverlayFragment(mediaOptionsFragment);
   }

  }
  // The long press is always consumed, even when the position is stale or a preview is already
  // open.
  return true;
 }
}
