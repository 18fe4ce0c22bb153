package app.binding;

import android.view.View;

import androidx.databinding.l_2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.ControlsListener;
import app.video.EditJob;

/**
 * Abstract holder for the options view: four buttons and an icon, all final. The EditJob-typed
 * view model and the handler are mutable and start out null.
 */
public abstract class ViewOptionsBinding extends l_2 {

    public static final int NO_FLAGS = 0;

    public final MaterialButton buttonCopy;
    public final MaterialButton buttonMove;
    public final MaterialButton buttonDelete;
    public final MaterialButton buttonRename;
    public final ShapeableImageView imageViewIcon;

    public EditJob mOptionsViewModel;
    public ControlsListener mViewHandler;

    public ViewOptionsBinding(View root,
        MaterialButton buttonCopy, MaterialButton buttonMove, MaterialButton buttonDelete,
        MaterialButton buttonRename, ShapeableImageView imageViewIcon) {
        super(root, 0);
        this.buttonCopy = buttonCopy;
        this.buttonMove = buttonMove;
        this.buttonDelete = buttonDelete;
        this.buttonRename = buttonRename;
        this.imageViewIcon = imageViewIcon;
    }

    /**
     * Implementations receive the new EditJob. The signature allows null.
     */
    public abstract void setOptionsViewModel(EditJob optionsViewModel);

}
