package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.j_2;
import androidx.databinding.k_2;
import androidx.databinding.l_2;
import androidx.databinding.m_2;
import androidx.fragment.app.y_2;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.n_2;
import com.bumptech.glide.p_2;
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
import app.work.BindingListener;

import clicks.ClickHandler;
import compat.ContextHelper;
import decode.DecodeOptions;
import dialogs.AlertDialogBuilder;
import diskcache.CacheStrategy;
import flags.FlagUtils;
import listeners.ListenerFactory;
import recycler.ItemPresenter;
import recycler.RecyclerAdapter;
import requests.BaseRequest;
import transitions.FadeTransition;
import utils.FormatUtils;

/**
 * Adapter for the processing queue of VideoTask items. The action button's effect depends on the
 * task's pass. Payload binds only refresh the views.
 */
public final class ProcessAdapter
 extends RecyclerAdapter implements ClickHandler
{

 public final y_2     fragment;
 public   List<VideoTask> items;
 public Context context;
 public HashMap holders;

 public ProcessAdapter(y_2 fragment)
 {
  this.fragment = fragment;
  holders       = new HashMap<>();
 }

 @Override public final void onItemClick(View v, ItemPresenter holder)
 {

  int position = holder.getPosition();
  if (position >= 0 && position < getItemCount())
  {
   VideoTask info = items.get(position);
   if (v.getId() == R.id.image_view_action)

   {
    // Ordinal 2 opens the output, 3 and 4 queue the task again, and any other value asks before
    // removing it.
    switch (FlagUtils.ordinal(info.pass))
    {

     case 2:
      EditJob mediaItem =
       FormatUtils.createMediaItem(
       info.info.flags,
       info.outputFile
        .getAbsolutePath());
      // Navigation happens only when canOpen accepts the item. Navigation errors are swallowed, so
      // the tap may do nothing.
      if (FormatUtils.canOpen(context, mediaItem))
      {
       Bundle args = new Bundle();
       args.putSerializable("ARG_MEDIA_ITEM", mediaItem);
       try
       {
        NavHostFragment.c0(fragment)
         .i(R.id.action_to_PlayFragment, args);
       } catch (Exception ignored)
       {}
      }
      break;

     case 3:
     case 4:{
      // Reset before notifying, so the payload refresh shows the restarted state.
      info.pass = 1;
      info.progress = 0;
      // The payload makes onBindPayload refresh only the bound views, without reloading the
      // thumbnail.
      observable.notifyRangeChanged(position, "PAYLOAD_ACTION", 1);
      // The task is added only if absent, with outputName cleared. Both branches put it first,
      // since add(0, info) on an empty list does the same.
      if (!App.instance.itemList.contains(info))
      {
       info.outputName = null;
       if(App.instance.itemList.size() == 0)
        App.instance.itemList.add(info);
       else
        App.instance.itemList.add(0, info);
      }
      Intent intent = new Intent(context, ProcessingService.class);
      // From Android O on, a background start must go through startForegroundService; earlier
      // versions use startService.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
       ContextHelper.startForegroundService(context, intent);
      else
       context.startService(intent);
     }
      break;

     default:
      LinearLayout mediaActionLayout =  new LinearLayout(context);
      mediaActionLayout.setOrientation(LinearLayout.VERTICAL);

      TextView textView = new TextView(context);
      LinearLayout.LayoutParams infoParams =
       FormatUtils
        .marginParams(context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_text));
      textView.setLayoutParams(infoParams);
      textView.setText(App.instance.getString(R.string.removing_processing_queue_confirm));
      mediaActionLayout.addView(textView);


      AlertDialogBuilder deleteActionDialog = new AlertDialogBuilder(context);
      deleteActionDialog
       .setTitle(App.instance.getString(R.string.remove)+ " '" + info.fileName + "'");
      deleteActionDialog
       .setView(mediaActionLayout);

      deleteActionDialog.setIcon(null);
      // Confirming runs ActionDialogListener type 0, which removes the task from the queue.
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
  // Without stable ids every item reports -1; otherwise createdAt is the id.
  if (!hasStableIds) return -1;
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

  // Observe the task in the binding's first listener slot
  ListenerFactory listenerFactory = l_2.l;
  register:
  {
   // With no task, whatever the first slot observes is detached.
   if (info == null)
   {
    m_2 listener = binding.d[0];
    if (listener != null)
     listener.a();
   }
   else
   {
    m_2 listener = binding.d[0];
    if (listener != null)
    {
     // The slot already observes this task, so registration is skipped.
     if (listener.c == info)
      break register;
     listener.a();
    }
    m_2[] listeners = binding.d;
    m_2 created = listeners[0];
    // The slot is filled on first use. The shared factory's kind picks the wrapper class, and each
    // is built with the shared reference queue.
    if (created == null)
    {
     ReferenceQueue queue = l_2.m;
     switch (listenerFactory.kind)
     {
      case 10:
       created = new k_2(binding, queue).j;
       break;
      case 11:
       created = (m_2) new androidx.appcompat.widget.m_2(binding, queue).k_3;
       break;
      case 12:
       created = (m_2) new BindingListener(binding, queue).weakListener;
       break;
      default:
       created = new j_2(binding, queue).j;
       break;
     }
     listeners[0] = created;
    }
    // Detaches the listener before pointing it at the new task, then registers through h.
    created.a();
    created.c = info;
    created.a.h(info);
   }
  }
  binding.item = info;
  synchronized (binding)
  {
   binding.dirtyFlags |= 1L;
  }
  binding.b(3);
  binding.j();
  binding.d();
  binding.setNavigator(holder);
  binding.setPresenter(this);
  binding.f();

  p_2 requests = com.bumptech.glide.b_2.d(context);
  File file = info.info.sourceFile;
  Context requestContext = requests.k;
  com.bumptech.glide.b_2 glide = requests.j;
  // The thumbnail is the source file with the task's rotation and flips applied.
  // FlipTransformation's key keeps each variant apart in the cache.
  BaseRequest request = (n_2) new n_2(glide, requests, Drawable.class, requestContext)
   .w(file)
   .diskCacheStrategy(CacheStrategy.DEFAULT_STRATEGY);
  BaseRequest transformed = ((n_2) request
   .applyTransform(new FlipTransformation(info.rotation,
    info.flipHorizontal,
    info.flipVertical),
    true)).y(FadeTransition.create());
  ((n_2) transformed.set(DecodeOptions.DECODE_FLAG, Boolean.TRUE))
   .u(viewHolder.binding
    .imageThumbnail);

 }

 @Override
 public final void onBindPayload(ItemPresenter holder, int position, List list)
 {
  // An empty payload list means a full bind. Any payload only calls f on the binding.
  if (list.isEmpty()) onBindViewHolder(holder, position);
  else
  {
   // Any payload only refreshes the bound views
   ProcessViewHolder viewHolder = (ProcessViewHolder) holder;
   viewHolder.binding.f();
  }

 }

 @Override public final ItemPresenter onCreateViewHolder(RecyclerView recyclerView)
 {
  LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
  AbstractTaskItemBinding binding = (AbstractTaskItemBinding)
   androidx.databinding.d_2.a(inflater, R.layout.item_process, recyclerView, false);
  return new ProcessViewHolder(binding);
 }

}
