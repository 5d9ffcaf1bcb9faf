/*
 * Binds a ProfileViewModel to a profile card. While the model's uiState is a UiState.Loading, the
 * title, card and right layout are GONE and the left layout VISIBLE, and otherwise the reverse;
 * email and name fill two text views through setText and setVisibleIfNotBlank. setProfile and
 * property callbacks raise bits in mDirtyFlags, and executeBindings recomputes only the groups
 * whose masks overlap the snapshot. The recycler view is located by id but never bound.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class ProfileBinding2 extends ProfileBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The recycler takes slot 7; slots 1 to 6 come from tags and slot 0 is the root, eight in
    // total.
    sViewsWithIds.put(R.id.recyclerProfile, 7);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ProfileBinding2(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
  }
  public ProfileBinding2(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // Arguments follow ProfileBinding's constructor order, not slot order, so a slot change must
    // be mirrored in the matching cast.
    super(_bindingComponent, _root, 1
        , (android.widget.TextView) _bindings[6]
        , (androidx.cardview.widget.CardView) _bindings[3]
        , (android.widget.LinearLayout) _bindings[1]
        , (android.widget.LinearLayout) _bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) _bindings[7]
        , (android.widget.TextView) _bindings[5]
        , (android.widget.TextView) _bindings[4]
        );
    this.titleText.setTag(null);
    this.cardView.setTag(null);
    this.leftLayout.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
    this.rootLayout.setTag(null);
    this.rightLayout.setTag(null);
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the full-rebind bit; the outer mask 0x1f covers it plus the four change bits.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 178 is the binding variable id of the profile
    if (178 == variableId) {
      setProfile((com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProfile(@Nullable com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel profile) {
    // Observer slot 0 routes the profile's property changes to onProfileFieldChange.
    updateRegistration(0, profile);
    this.profile = profile;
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
        return onProfileFieldChange((com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel) object, fieldId);
      default:
        return false;
    }
  }
  public final boolean onProfileFieldChange(com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel Profile, int fieldId) {
    // Field 0 raises 0x1, which every group mask includes; 165 raises 0x2 (uiState group, mask
    // 0x13), 86 raises 0x4 (name, mask 0x15) and 49 raises 0x8 (email, mask 0x19). For example, a
    // 49 change rewrites only the first text.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 165) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 86) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 49) {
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
    com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel profile = this.profile;
    int profileUiStateLoadingViewGoneViewVisible = 0;
    java.lang.String profileName = null;
    int profileUiStateLoadingViewVisibleViewGone = 0;
    com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel.UiState profileUiState = null;
    java.lang.String profileEmail = null;

    if ((dirtyFlags & 0x1fL) != 0) {



        // Email is read only when its group is dirty and a profile exists; otherwise null is
        // passed to both adapters for the first text.
        if (((dirtyFlags & 0x19L) != 0) && profile != null) {
          // read profile.email
          profileEmail = profile.getEmail();
        }
      if ((dirtyFlags & 0x13L) != 0) {
        if (profile != null) {
          // read profile.uiState
          profileUiState = profile.getUiState();
        }


        // read profile.uiState instanceof UiState.Loading
        boolean profileUiStateLoadingJavaLangObjectNull = false;
        // read profile.uiState instanceof UiState.Loading
        boolean profileUiStateLoadingJavaLangObjectNullViewLoadingViewIdle = false;
        // read profile.uiState instanceof UiState.Loading ? View.VISIBLE : View.GONE
        int profileUiStateLoadingViewVisibleViewGoneProfileUiStateLoadingJavaLangObjectNullProfileUiStateLoadingViewIdleViewVisibleViewGone = 0;

        // instanceof is false for a null uiState or a missing profile, so those cases take the
        // not-loading layout: title, card and right layout VISIBLE, left layout GONE.
        profileUiStateLoadingJavaLangObjectNull = (profileUiState) instanceof ProfileViewModel.UiState.Loading;
        if((dirtyFlags & 0x13L) != 0) {
          if(profileUiStateLoadingJavaLangObjectNull) {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
          }
          else {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
          }
        }


        profileUiStateLoadingJavaLangObjectNullViewLoadingViewIdle = profileUiStateLoadingJavaLangObjectNull;
        // The two visibilities mirror each other: loading gives VISIBLE here, for the left layout,
        // and GONE for the other three views.
        profileUiStateLoadingViewVisibleViewGoneProfileUiStateLoadingJavaLangObjectNullProfileUiStateLoadingViewIdleViewVisibleViewGone = ((profileUiStateLoadingJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));

        profileUiStateLoadingViewVisibleViewGone = ((profileUiStateLoadingJavaLangObjectNullViewLoadingViewIdle) ? (View.GONE) : (View.VISIBLE));
        profileUiStateLoadingViewGoneViewVisible = profileUiStateLoadingViewVisibleViewGoneProfileUiStateLoadingJavaLangObjectNullProfileUiStateLoadingViewIdleViewVisibleViewGone;
      }


        if (((dirtyFlags & 0x15L) != 0) && profile != null) {
          // read profile.name
          profileName = profile.getName();
        }
    }
    if ((dirtyFlags & 0x13L) != 0) {

      // All four visibilities are written together whenever the uiState group is dirty.
      this.titleText.setVisibility(profileUiStateLoadingViewVisibleViewGone);
      this.cardView.setVisibility(profileUiStateLoadingViewVisibleViewGone);
      this.leftLayout.setVisibility(profileUiStateLoadingViewGoneViewVisible);
      this.rightLayout.setVisibility(profileUiStateLoadingViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      // The same email value drives both the text and whether the view is shown.
      elroro.adapters.BindingAdapters.setText(this.firstText, profileEmail);
      elroro.binding.BindingAdapters.setVisibleIfNotBlank(this.firstText, profileEmail);
    }
    if ((dirtyFlags & 0x15L) != 0) {

      // Name handling mirrors email but on the 0x15 group.
      elroro.adapters.BindingAdapters.setText(this.secondText, profileName);
      elroro.binding.BindingAdapters.setVisibleIfNotBlank(this.secondText, profileName);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
