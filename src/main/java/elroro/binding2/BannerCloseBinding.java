/*
 * Binds a HelpInfoViewModel's title and description to two text views inside a ConstraintLayout
 * that also holds a close button. Setting the model, or a change to one of its observed fields,
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings then fetches and writes only
 * the texts whose bits are set. Bit 8 is the full-invalidate bit set by the constructor.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.bindingadapters.TextViewBindingAdapter;
import elroro.databinding.DataBindingComponent;
import elroro.settings.HelpInfoViewModel;

import providence.nassau.mobile.providencehealth.R;

public class BannerCloseBinding extends ItemDetailBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The close button has no binding expression, so it is located by resource id and placed
        // at slot 3 of the four-slot bindings array.
        sViewsWithIds.put(R.id.btnBannerClose, 3);
    }

    /**
     * Bit map: 1 model replaced or changed as a whole, 2 field 158 (title), 4 field 45
     * (description), 8 full invalidate.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout container;

    public BannerCloseBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public BannerCloseBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.txtLabel.setTag(null);
        this.txtValue.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 178 is accepted. Any other id returns false and leaves the state
        // untouched.
        if (178 != variableId) {
            return false;
        }
        setViewModel((HelpInfoViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(HelpInfoViewModel helpInfoViewModel) {
        updateRegistration(0, helpInfoViewModel);
        this.viewModel = helpInfoViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((HelpInfoViewModel) object, fieldId);
    }

    public final boolean onChangeItem(HelpInfoViewModel helpInfoViewModel, int fieldId) {
        // fieldId 0 sets bit 1, which masks 11 and 13 both include, so both texts are read again.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 158) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId != 45) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        String description;
        String title;
        long descriptionMask;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HelpInfoViewModel helpInfoViewModel = this.viewModel;
        // 15 covers all four bits. Mask 11 (8|2|1) selects the title and mask 13 (8|4|1) the
        // description. Example: only field 45 changed gives flags 4, so only the description is
        // fetched and written to txtLabel, and txtValue is left as it was.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 11) == 0 || helpInfoViewModel == null) {
                title = null;
            } else {
                title = helpInfoViewModel.getTitle();
            }
            if ((dirtyFlags & 13) == 0 || helpInfoViewModel == null) {
                description = null;
            } else {
                description = helpInfoViewModel.getDescription();
            }
            // Both branches set descriptionMask to 13; it only names the mask tested below.
            descriptionMask = 13;
        } else {
            title = null;
            description = null;
            descriptionMask = 13;
        }
        if ((descriptionMask & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(txtLabel, description);
        }
        if ((dirtyFlags & 11) != 0) {
            TextViewBindingAdapter.setText(txtValue, title);
        }
    }
}
