/*
 * A spinner adapter over a list of MediaRecord folders. Each row shows the folder through a
 * data-bound item_folder layout, with a cover loaded by Glide from the record's path. The count
 * comes from the folders field rather than the ArrayAdapter's own storage. The drop-down row
 * reuses the normal row and bolds the entry whose name equals selectedPath.
 */
package app.media;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lorleto.videoflip.R;

import java.util.List;

import app.binding.ThumbnailBinding;
import app.binding.ThumbnailBindingBase;
import app.holder.FolderViewHolder;
import app.video.MediaRecord;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class FolderAdapter extends ArrayAdapter
{

 public String selectedPath;

 public final Context           context;
 public       List<MediaRecord> folders;

 public FolderAdapter(Context context)
 {
  super(context, 0);
  this.context = context;
 }

 @Override public final int getCount()
 {
  // With folders unset the spinner shows no rows. getView and getDropDownView index folders
  // directly, so they only run when it holds entries.
  return folders == null ? 0 : folders.size();
 }

 @Override public final View getDropDownView(int position, View convertView,
  ViewGroup parent)
 {
  View view          = getView(position, convertView, parent);
  TextView folderView = view.findViewById(R.id.text_view_text);

  // TextUtils.equals treats two nulls as equal. Rows that don't match get setTypeface(null), which
  // sets the default typeface.
  if (TextUtils.equals(folders.get(position).name, selectedPath))
   folderView.setTypeface(folderView.getTypeface(), Typeface.BOLD);
  else
   folderView.setTypeface(null);

  return view;
 }

 @Override public final View getView(int position, View convertView,
  ViewGroup parent)
 {
  LayoutInflater inflater = LayoutInflater.from(parent.getContext());
  // A fresh binding is inflated on each call; convertView is not reused.
  ThumbnailBindingBase binding = (ThumbnailBindingBase)
   androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_folder, parent, false);
  FolderViewHolder viewHolder = new FolderViewHolder(binding);
  MediaRecord folder = folders.get(position);
  ThumbnailBinding itemBinding = (ThumbnailBinding) viewHolder.binding;
  itemBinding.thumbnailState = folder;
  // The dirty flag is set while holding the binding's lock. executePendingBindings then applies it
  // at once, so the row shows this folder before it is returned.
  synchronized (itemBinding)
  {
   itemBinding.dirtyFlags |= 1L;
  }
  itemBinding.notifyPropertyChanged(3);
  itemBinding.invalidateAll();
  viewHolder.binding.executePendingBindings();

  RequestManager requests = Glide.with(context);
  String coverPath = folder.path;
  RequestBuilder<Drawable> request = requests.asDrawable()
   .load(coverPath)
   .transition(DrawableTransitionOptions.withCrossFade());
  request.dontAnimate()
   .into(viewHolder.binding
    .thumbnailView);
  return viewHolder.itemView;
 }

}
