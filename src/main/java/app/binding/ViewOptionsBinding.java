/*
 * Abstract binding holding final references to four buttons and an icon view, plus public model
 * and click-handler fields whose only setter here is the abstract setOptionsViewModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.ControlsListener;
import app.video.EditJob;

public abstract class ViewOptionsBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;

    public final MaterialButton buttonOpen;
    public final MaterialButton buttonMove;
    public final MaterialButton buttonDelete;
    public final MaterialButton buttonShare;
    public final ShapeableImageView imageViewIcon;

    public EditJob mOptionsViewModel;
    public ControlsListener mViewHandler;

    /**
     * Parameters map to fields by position: buttonCopy is stored as buttonOpen, and buttonRename
     * as buttonShare.
     */
    public ViewOptionsBinding(View root,
        MaterialButton buttonCopy, MaterialButton buttonMove, MaterialButton buttonDelete,
        MaterialButton buttonRename, ShapeableImageView imageViewIcon) {
        super((Object) null, root, 0);
        this.buttonOpen = buttonCopy;
        this.buttonMove = buttonMove;
        this.buttonDelete = buttonDelete;
        this.buttonShare = buttonRename;
        this.imageViewIcon = imageViewIcon;
    }

    /**
     * Left to the subclass, which decides how the EditJob is stored and bound.
     */
    public abstract void setOptionsViewModel(EditJob optionsViewModel);

}
