/*
 * Binds an InsurancePayerViewModel and a search-text string to an auto-complete field and the
 * TextInputLayout around it. The setters and the model's change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and writes only the views whose bits were set. changeListener works the other way,
 * copying text typed into edtSearch back into the model. Bit 128 is the full-invalidate bit, set
 * by the constructor, so the first pass installs the text watcher and writes every view.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import elroro.adapters.BindingAdapters;
import elroro.bindingadapters.TextViewBindingAdapter;
import elroro.databinding.DataBindingComponent;
import elroro.databinding.InverseBindingListener;
import elroro.payment.InsurancePayerViewModel;

import java.util.List;

public class AutoCompleteInputBinding extends SearchSuggestionBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    // Pushes the edited text back into the view model.
    public InverseBindingListener changeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(edtSearch);
            InsurancePayerViewModel model = viewModel;
            if (model != null) {
                model.setValue(text);
            }
        }
    };
    /**
     * Starts at -1 (all bits set) until the constructor's invalidateAll sets it to 128. Bit map: 1
     * model replaced or changed as a whole, 2 search text, 4/8/16/32/64 the model's fields
     * 180/51/130/175/42, 128 full invalidate.
     */
    public long mDirtyFlags = -1L;
    public final TextInputLayout inputLayout;

    public AutoCompleteInputBinding(DataBindingComponent bindingComponent, View v) {
        // Maps the root into a two-slot array: slot 0 the TextInputLayout, slot 1 the
        // auto-complete field. Both are found through binding tags, since there is neither an
        // include table nor an id map.
        this(bindingComponent, v, mapBindings(bindingComponent, v, 2, sIncludes, sViewsWithIds));
    }

    public AutoCompleteInputBinding(DataBindingComponent bindingComponent, View v, Object[] bindings) {
        super(bindingComponent, v, 1, (AppCompatAutoCompleteTextView) bindings[1]);
        // The tags are cleared after mapping. invalidateAll must run last so the first
        // executeBindings sees bit 128 and binds everything.
        this.edtSearch.setTag(null);
        this.inputLayout = (TextInputLayout) bindings[0];
        this.inputLayout.setTag(null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 128 alone makes every mask test in executeBindings
            // pass, so no earlier partial bits are needed.
            this.mDirtyFlags = 128;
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
        // Id 151 goes to the search text and 178 to the model. Any other id returns false, telling
        // the caller this binding has no such variable.
        if (151 == variableId) {
            setSearchText((String) variable);
        } else if (178 != variableId) {
            return false;
        } else {
            setViewModel((InsurancePayerViewModel) variable);
        }
        return true;
    }

    @Override
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }

    @Override
    public void setViewModel(InsurancePayerViewModel insurancePayerViewModel) {
        // Registers the model as local field 0, so its property changes arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, insurancePayerViewModel);
        this.viewModel = insurancePayerViewModel;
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
        return onChangeModel((InsurancePayerViewModel) object, fieldId);
    }

    public final boolean onChangeModel(InsurancePayerViewModel insurancePayerViewModel, int fieldId) {
        // fieldId 0 means the whole model changed and sets bit 1, which every value mask includes.
        // Each listed field sets only its own bit, and an unlisted field returns false so no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 180) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId != 42) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        String text;
        String error;
        boolean errorEnabled;
        List dropdownItems;
        int visibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and cleared inside the lock, so changes that arrive while views are
            // being written set fresh bits for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        String searchText = this.searchText;
        InsurancePayerViewModel insurancePayerViewModel = this.viewModel;
        // 253 is every bit except 2, meaning any change that can affect a model-derived value.
        // Example: only field 51 changed gives flags 8. Since 8 & 137 is nonzero, getError is
        // read; the other masks miss bit 8, so those values are neither read nor written.
        if ((253 & dirtyFlags) != 0) {
            if ((dirtyFlags & 137) == 0 || insurancePayerViewModel == null) {
                error = null;
            } else {
                error = insurancePayerViewModel.getError();
            }
            if ((dirtyFlags & 145) == 0 || insurancePayerViewModel == null) {
                errorEnabled = false;
            } else {
                errorEnabled = insurancePayerViewModel.isErrorEnabled();
            }
            if ((dirtyFlags & 193) == 0 || insurancePayerViewModel == null) {
                dropdownItems = null;
            } else {
                dropdownItems = insurancePayerViewModel.getPayerNames();
            }
            // Without a model, visibility falls back to 0, which is View.VISIBLE.
            if ((dirtyFlags & 133) == 0 || insurancePayerViewModel == null) {
                visibility = 0;
            } else {
                visibility = insurancePayerViewModel.getVisibility();
            }
            if ((dirtyFlags & 161) == 0 || insurancePayerViewModel == null) {
                text = null;
            } else {
                text = insurancePayerViewModel.getText();
            }
        } else {
            text = null;
            error = null;
            dropdownItems = null;
            visibility = 0;
            errorEnabled = false;
        }
        if ((dirtyFlags & 161) != 0) {
            TextViewBindingAdapter.setText(edtSearch, text);
        }
        if ((193 & dirtyFlags) != 0) {
            BindingAdapters.setDropdownItems(edtSearch, dropdownItems);
        }
        if ((dirtyFlags & 128) != 0) {
            // The watcher is installed only on a full invalidate, so it is set once rather than on
            // every rebind.
            TextViewBindingAdapter.setTextWatcher(edtSearch, null, null, null, changeListener);
        }
        // searchText becomes the layout's hint, not the field's text. Mask 130 is bit 2 plus the
        // full-invalidate bit.
        if ((dirtyFlags & 130) != 0) {
            this.inputLayout.setHint(searchText);
        }
        if ((dirtyFlags & 133) != 0) {
            this.inputLayout.setVisibility(visibility);
        }
        if ((dirtyFlags & 137) != 0) {
            this.inputLayout.setError(error);
        }
        if ((dirtyFlags & 145) != 0) {
            this.inputLayout.setErrorEnabled(errorEnabled);
        }
    }
}
