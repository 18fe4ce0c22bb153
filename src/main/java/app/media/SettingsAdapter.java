/*
 * A RecyclerView adapter for the settings list of IconItem entries. Rows are bound through
 * EntryItemBinding with this adapter as the click handler. onItemClick acts on the entry's type
 * string: it either clears Glide's caches or opens one of two web pages in an outside app. Entries
 * of any other type do nothing when tapped.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.AbstractEntryItemBinding;
import app.binding.EntryItemBinding;
import app.holder.SettingViewHolder;
import app.video.IconItem;

import handler.ClickHandler;
import presenter.ItemPresenter;
import tasks.BackgroundTask;

public final class SettingsAdapter extends RecyclerView.Adapter<ItemPresenter> implements ClickHandler
{

 public final List<IconItem> settings;
 public       Context  context;

 public SettingsAdapter(ArrayList<IconItem> settings){this.settings = settings;}

 @Override public final void onItemClick(View v, ItemPresenter holder)
 {

  int position = holder.getPosition();
  if (position >= 0 && position < getItemCount())
  {
   IconItem info = settings.get(position);
   // type must be a non-null String. Other objects fail the cast, and a null string throws in the
   // switch.
   String type = (String) info.type;
   switch (type)
   {
    case "CLEAR_CACHE":

     // clearMemory must run on the main thread, where click handling runs. Further work goes to
     // BackgroundTask(1) on AsyncTask's serial executor, so the toast appears before that work
     // finishes.
     com.bumptech.glide.Glide glide =
      com.bumptech.glide.Glide.get(context);
     glide.clearMemory();
     AsyncTask.execute(new BackgroundTask(1));

     Toast.makeText(context,
      App.instance.getString(R.string.cache_cleared),
      Toast.LENGTH_SHORT).show();
     break;

    case  "PRIVACY_POLICY":


     // startActivity errors, such as no app being able to handle the link, are ignored, and the
     // tap then has no visible effect.
     try
     {
      context
       .startActivity(
       new Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://studio.example/privacy-policy.txt")));
     } catch (Exception ignored)
     {}
     break;

    case "WRITE_REVIEW":
     try
      {
       context
        .startActivity(
        new Intent(Intent.ACTION_VIEW,
         Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
      } catch (Exception ignored)
      {}

     break;
   }
  }
 }

 @Override public final int getItemCount()
 {
  return settings == null ? 0 : settings.size();
 }

 @Override public final void onAttachedToRecyclerView(RecyclerView recyclerView)
 {
  context = recyclerView.getContext();
 }

 @Override public final void onBindViewHolder(ItemPresenter holder, int position)
 {
  SettingViewHolder viewHolder = (SettingViewHolder) holder;
  IconItem info           =
   settings.get(position);
  EntryItemBinding binding = (EntryItemBinding) viewHolder.binding;
  binding.mItem = info;
  // The item is stored and marked dirty under the binding's lock, then applied at once, before the
  // click handler and presenter are attached.
  synchronized (binding)
  {
   binding.mDirtyFlags |= 1L;
  }
  binding.notifyPropertyChanged(3);
  binding.invalidateAll();
  viewHolder.binding.executePendingBindings();
  viewHolder.binding.setClickHandler(this);
  viewHolder.binding.setPresenter(viewHolder);
 }

 @Override public final ItemPresenter onCreateViewHolder(ViewGroup recyclerView, int viewType)
 {
  LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());

  AbstractEntryItemBinding binding = (AbstractEntryItemBinding)
   androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_setting, recyclerView, false);
  return new SettingViewHolder(binding);
 }

}
