/*
 * Binding for a video player container: it finds the root ConstraintLayout and a FrameLayout and
 * passes them to YoutubePlayerBinding. A YoutubeVideoPlayerFragment can be supplied under variable
 * id 178 and is kept as videoViewModel. executeBindings writes nothing to the views, so a rebind
 * only clears mDirtyFlags.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.elroro.featureflag.R;

import elroro.databinding.DataBindingComponent;

public class VideoContainerBinding extends YoutubePlayerBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The FrameLayout takes slot 1 and the root slot 0 of the two-slot array.
    sViewsWithIds.put(R.id.youtubeContainer, 1);
  }

  public VideoContainerBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }
  public VideoContainerBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // Reserves one observer slot, matching the case 0 handled in onFieldChange.
    super(_bindingComponent, _root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0]
        , (android.widget.FrameLayout) _bindings[1]
        );
    // root is the field filled by the super constructor from slot 0.
    this.root.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full pass, separate from the change bit 0x1 that onVideoFieldChange sets.
        mDirtyFlags = 0x2L;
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
    // 178 is the binding variable id of the video view model
    if (178 == variableId) {
      setVideoViewModel((elroro.youtube.YoutubeVideoPlayerFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVideoViewModel(@Nullable elroro.youtube.YoutubeVideoPlayerFragment videoViewModel) {
    // Stores the reference only.
    this.videoViewModel = videoViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onVideoFieldChange((elroro.youtube.YoutubeVideoPlayerFragment) object, fieldId);
      default:
        return false;
    }
  }
  public final boolean onVideoFieldChange(elroro.youtube.YoutubeVideoPlayerFragment Video, int fieldId) {
    // Field id 0 sets 0x1 and returns true, which leads to a pass that only clears the flags.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // With no bound expressions, clearing the flags is the whole pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
