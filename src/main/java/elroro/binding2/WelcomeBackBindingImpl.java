/*
 * Binds the welcome-back screen to its view model. A button, title, container, progress bar, logo
 * and subtitle are mapped from seven slots, and the view model's loading, enabled3 and displayName
 * values drive visibility, clickability and text. Setting the view model, or a change to one of
 * its observed properties, sets a dirty bit and requests a rebind. executeBindings then clears the
 * bits under the lock and updates only the views whose masks match. It extends
 * LockScreenFragmentBinding and fills that class's view fields through the superclass constructor.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elroro.adapters.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.welcome.WelcomeBackViewModel;

import providence.nassau.mobile.providencehealth.R;

public class WelcomeBackBindingImpl extends LockScreenFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the logo, slot 6, is found by id; the other slots come from binding tags, and the logo
    // is the one mapped view whose tag is not cleared below.
    sViewsWithIds.put(R.id.imgLogo, 6);
  }
  @NonNull
  public final ScrollView scrollView;

  public WelcomeBackBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public WelcomeBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1: only the view model, registered as field 0, is observed.
    super(bindingComponent, root, 1
        , (com.bradavel.dashboardbasemodule.utils.ThemedButton) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    this.themedButton.setTag(null);
    this.titleText.setTag(null);
    this.container.setTag(null);
    this.progressBar.setTag(null);
    this.scrollView = (android.widget.ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.subtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is part of every mask in executeBindings (0x15, 0x19, 0x13), so all three view
        // groups update on the next pass.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (178 == variableId) {
      setViewModel((WelcomeBackViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable WelcomeBackViewModel ViewModel) {
    // Registering as local field 0 routes the view model's property changes to onChangeViewModel.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((WelcomeBackViewModel) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeViewModel(WelcomeBackViewModel ViewModel, int fieldId) {
    // Field 0 sets 0x1, which every mask includes; fields 57, 77 and 160 set 0x2, 0x4 and 0x8, so
    // only the matching group rebinds. For example, field 77 sets 0x4: 0x4 & 0x15 is non-zero
    // while 0x4 & 0x19 and 0x4 & 0x13 are zero, so only the button, title and progress bar are
    // touched.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 57) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 77) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 160) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelDisplayName = null;
    WelcomeBackViewModel viewModel = this.viewModel;
    int containerVisibility = 0;
    int themedButtonVisibility = 0;
    int progressBarVisibility = 0;
    boolean titleClickable = false;

    if ((dirtyFlags & 0x1fL) != 0) {


        if ((dirtyFlags & 0x15L) != 0) {
            // read viewModel != null ? viewModel.loading : false
            boolean viewModelLoading = ((viewModel) != (null)) ? (viewModel.getLoading()) : (false);
                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelLoading) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }
            // the button and the progress bar swap places while loading
            themedButtonVisibility = viewModelLoading ? View.INVISIBLE : View.VISIBLE;
            progressBarVisibility = viewModelLoading ? View.VISIBLE : View.INVISIBLE;
            titleClickable = !viewModelLoading;
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // read viewModel != null ? viewModel.enabled3 : false
            boolean viewModelEnabled3 = ((viewModel) != (null)) ? (viewModel.isEnabled3()) : (false);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelEnabled3) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                containerVisibility = viewModelEnabled3 ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x13L) != 0) {

                // displayName stays null when there is no view model, and setTextOrClosed then
                // receives null.
                if (viewModel != null) {
                    // read viewModel.displayName
                    viewModelDisplayName = viewModel.getDisplayName();
                }
        }
    }
    // These views are written only when the loading, view model or full-rebind bit is set, so a
    // display-name change alone leaves them untouched.
    if ((dirtyFlags & 0x15L) != 0) {

        this.themedButton.setVisibility(themedButtonVisibility);
        this.titleText.setClickable(titleClickable);
        this.progressBar.setVisibility(progressBarVisibility);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        this.container.setVisibility(containerVisibility);
    }
    if ((dirtyFlags & 0x13L) != 0) {

        // The subtitle shows the display name; its mask 0x13 covers the display-name bit, the view
        // model bit and the full rebind.
        BindingAdapters.setTextOrClosed(this.subtitle, viewModelDisplayName);
    }
  }
  // 0x1 view model, 0x2 display name, 0x4 loading, 0x8 enabled3, 0x10 full rebind
  public long mDirtyFlags = 0xffffffffffffffffL;
}
