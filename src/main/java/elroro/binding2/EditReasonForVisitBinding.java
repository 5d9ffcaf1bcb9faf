/*
 * Binds a PageModel's reason text into txtReasonTitle, inside a layout that also holds a title and
 * an edit icon. Setting the model or a change to it marks mDirtyFlags and requests a rebind.
 * executeBindings then writes getReason whenever any bit is set. Bit 4 is the full-invalidate bit
 * set by the constructor.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.bindingadapters.TextViewBindingAdapter;
import elroro.databinding.DataBindingComponent;
import elroro.visit.PageModel;

import providence.nassau.mobile.providencehealth.R;

public class EditReasonForVisitBinding extends ListItemVisitSummaryReasonBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These two views have no binding expressions, so they are found by resource id and fill
        // slots 2 and 3 of the four-slot array.
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.imgEditReasonForVisit, 3);
    }

    /**
     * Bit map: 1 model replaced or changed as a whole, 2 field 112, 4 full invalidate. It stays -1
     * until the constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public EditReasonForVisitBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public EditReasonForVisitBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        this.layoutReason.setTag(null);
        this.txtReasonTitle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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
        if (178 != variableId) {
            return false;
        }
        setModel((PageModel) variable);
        return true;
    }

    /**
     * Registers the model as local field 0, so its changes reach onFieldChange, then stores it in
     * viewModel and requests a rebind.
     */
    public void setModel(PageModel pageModel) {
        updateRegistration(0, pageModel);
        this.viewModel = pageModel;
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
        return onChangeModel((PageModel) object, fieldId);
    }

    /**
     * Only fieldId 0 and 112 set a bit. Any other field returns false and triggers no rebind.
     */
    public final boolean onChangeModel(PageModel pageModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId != 112) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PageModel pageModel = this.viewModel;
        String reason = null;
        // 7 covers every bit, so any pending change rewrites the reason. With no model, the text
        // is set to null rather than skipped, which clears the view.
        long reasonFlags = dirtyFlags & 7;
        if (reasonFlags != 0 && pageModel != null) {
            reason = pageModel.getReason();
        }
        if (reasonFlags != 0) {
            TextViewBindingAdapter.setText(this.txtReasonTitle, reason);
        }
    }
}
