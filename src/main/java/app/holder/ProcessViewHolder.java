package app.holder;

import app.binding.AbstractTaskItemBinding;
import presenter.ItemPresenter;

/**
 * View holder of a list row bound through AbstractTaskItemBinding.
 */
public final class ProcessViewHolder extends ItemPresenter
{

 public final AbstractTaskItemBinding binding;

 public ProcessViewHolder(AbstractTaskItemBinding binding)
 {
  super(binding.getRoot());
  this.binding = binding;
 }
}
