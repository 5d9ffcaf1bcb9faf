/*
 * Base binding that only exposes the layout's progress bar; it declares no variables, so there is
 * nothing to set or rebind here.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public ProgressBinding(Object bindingComponent, View root,
            int localFieldCount, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
