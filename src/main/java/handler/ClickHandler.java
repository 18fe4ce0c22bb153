package handler;

import android.view.View;

import presenter.ItemPresenter;

/**
 * Receives a click on a list row together with the row's holder.
 */
public interface ClickHandler {

    void onItemClick(View v, ItemPresenter holder);
}
