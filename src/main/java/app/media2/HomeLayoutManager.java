/*
 * A vertical, non-reversed LinearLayoutManager built from the home fragment's context, which it
 * keeps a reference to; whether it can scroll vertically is left to the base class.
 */
package app.media2;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorleto.videoflip.fragment.HomeFragment;

public final class HomeLayoutManager extends LinearLayoutManager {

    public final HomeFragment homeFragment;

    // CONSTRUCTOR
    public HomeLayoutManager(HomeFragment fragment) {
        
        super(fragment.requireContext(), VERTICAL, false);
        this.homeFragment = fragment;
    }
    
    // METHODS
    @Override
    public final boolean canScrollVertically() {

        return super.canScrollVertically();
    }
}
