package app.holder;

import app.binding.ContentBindingBase;
import presenter.ItemPresenter;

/**
 * View holder of a list row bound through ContentBindingBase.
 */
public final class MediaViewHolder extends ItemPresenter
{

 public final ContentBindingBase binding;

 public MediaViewHolder(ContentBindingBase binding)
 {
  super(binding.getRoot());
  this.binding = binding;
 }
}
