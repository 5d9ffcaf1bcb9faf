/*
 * Binds a clickable text-input row to a search-text string and an observable GenderPicker
 * presenter. Setters and presenter change callbacks only OR bits into dirtyFlags and ask for a
 * rebind. executeBindings later takes and clears the bits under the object's lock and pushes only
 * the affected values into the views. The presenter is registered in observation slot 0, so its
 * property notifications arrive through onFieldChange and onChangeItem, with each field id
 * selecting one bit. Bit 0x100 from invalidateAll is part of every view mask, so it forces all
 * view updates at once.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.selector.GenderPicker;

import providence.nassau.mobile.providencehealth.R;

public class ClickableTextInputBinding extends AbstractClickableTextInputBinding {
  /**
   * No included layouts are declared, so mapBindings receives null for them.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views that carry ids but no binding expressions are given slots 4–6 of the bindings array,
    // after the tagged views in slots 0–3; the constructor casts each slot to its view type.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clickButton, 4);
    sViewsWithIds.put(R.id.imgCaret, 5);
    sViewsWithIds.put(R.id.viewClickZone, 6);
  }
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final View clickZone;

  // one bit per observable source whose binding still has to be re-evaluated
  public long dirtyFlags = -1L;

  public ClickableTextInputBinding(DataBindingComponent bindingComponent, View root) {
    // 7 is the size of the bindings array: slots 0–3 come from tagged views and 4–6 from
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public ClickableTextInputBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass receives the views from slots 2–6, and slots 0 and 1 become the container and
    // clickZone fields below.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[5]
        , (TextInputLayout) bindings[2]
        , (TextInputEditText) bindings[3]
        , (View) bindings[6]
        );
    // Clears the tags that mapBindings used to locate these views.
    this.inputLayout.setTag(null);
    this.inputField.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.clickZone = (View) bindings[1];
    this.clickZone.setTag(null);
    // setRootTag links the root view to this binding; invalidateAll then queues the first full
    // pass with bit 0x100.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The flags are read under the same lock the setters write under, so a bit set from
        // another thread is seen here.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 151 routes to setSearchText and 178 to setPresenter; any other id returns false
    // so the caller knows this layout has no such variable, and a value of the wrong type fails
    // the cast with ClassCastException.
    if (151 == variableId) {
      setSearchText((String) variable);
    }
    else if (178 == variableId) {
      setPresenter((GenderPicker) variable);
    }
    else {
      variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setSearchText(@Nullable String SearchText) {
    // A String is not observable, so no registration is made; bit 0x2 marks it, and
    // executeBindings checks that bit only for the hint.
    this.searchText = SearchText;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(151);
    super.requestRebind();
  }

  @Override
  public void setPresenter(@Nullable GenderPicker Presenter) {
    // Registers the new presenter in slot 0 before storing it, so its later property changes reach
    // onFieldChange; bit 0x1 is in every presenter mask, so all presenter-derived values are
    // re-read.
    updateRegistration(0, Presenter);
    this.presenter = Presenter;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing: 0x100 is contained in every view mask in executeBindings, so
        // the next pass updates all views.
        dirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is registered, so any other slot returns false and the change is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeItem((GenderPicker) object, fieldId);
    }
    return false;
  }
  /**
   * Maps a presenter field id to one dirty bit: 0 (whole object) to 0x1, 180 to 0x4, 173 to 0x8,
   * 51 to 0x10, 130 to 0x20, 174 to 0x40 and 175 to 0x80; unknown ids return false. For example,
   * field 51 sets 0x10, which among the view masks only 0x111 matches, so the next pass re-reads
   * getErrorText and calls setError alone.
   */
  public final boolean onChangeItem(GenderPicker Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 180) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 173) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 51) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 130) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 174) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 175) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copies and zeroes the flags under the lock, then works on the copy outside it; a change
    // arriving meanwhile sets fresh bits and is handled by the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String searchText = this.searchText;
    GenderPicker presenter = this.presenter;
    // These defaults apply when presenter is null: no error, visibility 0 (View.VISIBLE), null
    // error text and text, not clickable, and icon 0.
    int itemIcon = 0;
    Drawable itemIconDrawable = null;
    boolean itemErrorEnabled = false;
    int itemVisibility = 0;
    String itemErrorText = null;
    boolean itemClickable = false;
    String itemText = null;

    // 0x1fd is every bit except 0x2, so a change to the search text alone skips all presenter
    // reads.
    if ((dirtyFlags & 0x1fdL) != 0) {

            // Each inner mask is 0x100 | 0x1 | one field bit, so a single property change re-reads
            // only its own getter; here field bit 0x20 selects isErrorEnabled.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (presenter != null) {
                        // read presenter.isErrorEnabled()
                        itemErrorEnabled = presenter.isErrorEnabled();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (presenter != null) {
                        // read presenter.getVisibility()
                        itemVisibility = presenter.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    if (presenter != null) {
                        // read presenter.getErrorText()
                        itemErrorText = presenter.getErrorText();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (presenter != null) {
                        // read presenter.isClickable()
                        itemClickable = presenter.isClickable();
                    }
                if((dirtyFlags & 0x109L) != 0) {
                    if(itemClickable) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // The icon id is resolved even when presenter is null, in which case id 0 is passed
            // on.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (presenter != null) {
                        // read presenter.getIcon()
                        itemIcon = presenter.getIcon();
                    }


                    // resolve the icon resource against the root view's context
                    itemIconDrawable = elroro.w2.a.e(getRoot().getContext(), itemIcon);
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (presenter != null) {
                        // read presenter.getText()
                        itemText = presenter.getText();
                    }
            }
    }
    // Only this block depends on bit 0x2, so the hint is the sole view that setSearchText touches.
    if ((dirtyFlags & 0x102L) != 0) {

        this.inputLayout.setHint(searchText);
    }
    if ((dirtyFlags & 0x111L) != 0) {

        this.inputLayout.setError(itemErrorText);
    }
    if ((dirtyFlags & 0x121L) != 0) {

        this.inputLayout.setErrorEnabled(itemErrorEnabled);
    }
    if ((dirtyFlags & 0x141L) != 0) {

        elroro.s3.d.c(this.inputField, itemIconDrawable);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        elroro.s3.d.f(this.inputField, itemText);
    }
    if ((dirtyFlags & 0x105L) != 0) {

        this.container.setVisibility(itemVisibility);
    }
    if ((dirtyFlags & 0x109L) != 0) {

        // clickZone follows isClickable and is re-evaluated when field 173 (bit 0x8) changes.
        BindingAdapters.setVisible(this.clickZone, itemClickable);
    }
  }
}
