/*
 * A RecyclerView adapter for the VideoTask processing list. Each row binds its task through
 * TaskItemBinding and loads a thumbnail of the source file, with the task's rotation and flips
 * applied by FlipTransformation. The action button's behaviour follows FlagUtils.statusCode(pass).
 * Code 2 opens the output on the player screen. Codes 3 and 4 put the task back into
 * App.instance.itemList and start ProcessingService. Any other code asks for confirmation, then
 * ActionDialogListener removes the task. State changes are redrawn with a payload, so the
 * thumbnail is not reloaded.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorleto.videoflip.App;
import com.lorleto.videoflip.ProcessingService;
import com.lorleto.videoflip.R;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.List;

import app.binding.AbstractTaskItemBinding;
import app.binding.TaskItemBinding;
import app.holder.ProcessViewHolder;
import app.video.EditJob;
import app.video.VideoTask;

import handler.ClickHandler;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import flags.FlagUtils;
import presenter.ItemPresenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import util.FormatUtils;

public final class ProcessAdapter
 extends RecyclerView.Adapter<ItemPresenter> implements ClickHandler
{

 public final Fragment     fragment;
 public   List<VideoTask> items;
 public Context context;
 public HashMap holders;

 public ProcessAdapter(Fragment fragment)
 {
  this.fragment = fragment;
  holders       = new HashMap<>();
 }

 @Override public final void onItemClick(View v, ItemPresenter holder)
 {

  // Positions outside the list, as a stale holder can report, are ignored.
  int position = holder.getPosition();
  if (position >= 0 && position < getItemCount())
  {
   VideoTask info = items.get(position);
   if (v.getId() == R.id.image_view_action)

   {
    switch (FlagUtils.statusCode(info.pass))
    {

     case 2:
      // A new EditJob is built from the task's flags and output path, and navigation happens only
      // when canOpen accepts it.
      EditJob mediaItem =
       FormatUtils.createMediaItem(
       info.info.flags,
       info.outputFile
        .getAbsolutePath());
      if (FormatUtils.canOpen(context, mediaItem))
      {
       Bundle args = new Bundle();
       args.putSerializable("ARG_MEDIA_ITEM", mediaItem);
       // Navigation errors, such as the action not being reachable from the current destination,
       // are swallowed and nothing is shown.
       try
       {
        NavHostFragment.findNavController(fragment)
         .navigate(R.id.action_to_PlayFragment, args);
       } catch (Exception ignored)
       {}
      }
      break;

     case 3:
     case 4:{
      // The task's pass goes back to 1 and its progress to 0 before the row is redrawn with that
      // state.
      info.pass = 1;
      info.progress = 0;
      // The payload makes onBindViewHolder refresh only the bound views, without reloading the
      // thumbnail.
      notifyItemChanged(position, "PAYLOAD_ACTION");
      // A task already in itemList keeps its place. Otherwise its output name is cleared and it
      // goes to the head of the list.
      if (!App.instance.itemList.contains(info))
      {
       info.outputName = null;
       if(App.instance.itemList.size() == 0)
        App.instance.itemList.add(info);
       else
        App.instance.itemList.add(0, info);
      }
      // From API 26 the service is started in foreground mode, where it must then call
      // startForeground promptly.
      Intent intent = new Intent(context, ProcessingService.class);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
       ContextCompat.startForegroundService(context, intent);
      else
       context.startService(intent);
     }
      break;

     default:
      // The message sits inside a vertical layout so it can carry the dialog_margin_text margins.
      LinearLayout mediaActionLayout =  new LinearLayout(context);
      mediaActionLayout.setOrientation(LinearLayout.VERTICAL);

      TextView textView = new TextView(context);
      LinearLayout.LayoutParams infoParams =
       FormatUtils
        .marginParams(context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text));
      textView.setLayoutParams(infoParams);
      textView.setText(App.instance.getString(R.string.removing_processing_queue_confirm));
      mediaActionLayout.addView(textView);


      MaterialAlertDialogBuilder deleteActionDialog = new MaterialAlertDialogBuilder(context);
      deleteActionDialog
       .setTitle(App.instance.getString(R.string.remove)+ " '" + info.fileName + "'");
      deleteActionDialog
       .setView(mediaActionLayout);

      // Cancel has no listener and only dismisses. Remove hands this adapter and the task to
      // ActionDialogListener with action 0, which uses this adapter's context to reach the
      // notification service.
      deleteActionDialog.setNegativeButton(android.R.string.cancel, null);
      deleteActionDialog
       .setPositiveButton(App.instance.getString(R.string.remove),
        new ActionDialogListener(this, 0,info));

      deleteActionDialog.create().show();

     }
    }
   }

 }

 @Override public final int getItemCount()
 {
  return items == null ? 0 : items.size();
 }

 @Override public final long getItemId(int position)
 {
  if (!hasStableIds()) return -1;
  // createdAt serves as the stable id, so no two tasks may share it while stable ids are on.
  return items.get(position).createdAt;
 }

 @Override public final void onAttachedToRecyclerView(RecyclerView recyclerView)
 {
  context = recyclerView.getContext();
 }

 @Override public final void onBindViewHolder(ItemPresenter holder, int position)
 {
  VideoTask info   = items.get(position);
  ProcessViewHolder viewHolder = (ProcessViewHolder) holder;
  TaskItemBinding binding = (TaskItemBinding) viewHolder.binding;

  // The task is applied at once. The presenter and click handler set after it are picked up by the
  // binding pass that invalidateAll schedules.
  binding.setTask(info);
  binding.executePendingBindings();
  binding.setPresenter(holder);
  binding.setClickHandler(this);
  binding.invalidateAll();

  RequestManager requests = Glide.with(context);
  File file = info.info.sourceFile;
  // DiskCacheStrategy.ALL keeps both the source data and the transformed image. The
  // FlipTransformation key keeps differently rotated or flipped versions of one file apart in the
  // cache.
  RequestBuilder<Drawable> request = requests.asDrawable()
   .load(file)
   .diskCacheStrategy(DiskCacheStrategy.ALL);
  RequestBuilder<Drawable> transformed = request
   .transform(new FlipTransformation(info.rotation,
    info.flipHorizontal,
    info.flipVertical))
   .transition(DrawableTransitionOptions.withCrossFade());
  transformed.dontAnimate()
   .into(viewHolder.binding
    .thumbView);

 }

 @Override
 public final void onBindViewHolder(ItemPresenter holder, int position, List list)
 {
  // An empty payload list means a full bind. Any payload only calls invalidateAll on the binding.
  if (list.isEmpty()) onBindViewHolder(holder, position);
  else
  {
   // Any payload only refreshes the bound views
   ProcessViewHolder viewHolder = (ProcessViewHolder) holder;
   viewHolder.binding.invalidateAll();
  }

 }

 @Override public final ItemPresenter onCreateViewHolder(ViewGroup recyclerView, int viewType)
 {
  LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
  // viewType is ignored; every row uses item_process.
  AbstractTaskItemBinding binding = (AbstractTaskItemBinding)
   androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_process, recyclerView, false);
  return new ProcessViewHolder(binding);
 }

}
