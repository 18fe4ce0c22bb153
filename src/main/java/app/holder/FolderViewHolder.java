package app.holder;

import app.binding.ThumbnailBindingBase;
import presenter.ItemPresenter;

/**
 * View holder of a list row bound through ThumbnailBindingBase.
 */
public final class FolderViewHolder extends ItemPresenter
{

 public final ThumbnailBindingBase binding;

 public FolderViewHolder(ThumbnailBindingBase binding)
 {
  super(binding.getRoot());
  this.binding = binding;
 }
}
