package app.holder;

import app.binding.AbstractEntryItemBinding;
import presenter.ItemPresenter;

/**
 * View holder of a list row bound through AbstractEntryItemBinding.
 */
public final class SettingViewHolder extends ItemPresenter
{

 public final AbstractEntryItemBinding binding;

 public SettingViewHolder(AbstractEntryItemBinding binding)
 {
  super(binding.getRoot());
  this.binding = binding;
 }
}
