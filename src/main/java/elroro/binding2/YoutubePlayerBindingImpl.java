/*
 * Connects the YouTube player layout's root and its container to fields once, at construction, and
 * binds nothing after that. No field is observed, `hasPendingBindings` is always false and
 * `executeBindings` is empty. Setting the video view model therefore only stores the reference.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elroro.youtube.YoutubeVideoPlayerFragment;

import providence.nassau.mobile.providencehealth.R;

/**
 * Binding of bx_fragment_youtube_player_layout: the root and the container that takes the player
 * fragment. The video view model is held, nothing of it is shown.
 */
public class YoutubePlayerBindingImpl extends YoutubePlayerBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The container at slot 1 is found by its id; slot 0 is the root.
    sViewsWithIds.put(R.id.youtubeContainer, 1);
  }

  public YoutubePlayerBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    // The 2 is the number of view slots: the root and the container.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }

  private YoutubePlayerBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // The 0 means no observed fields, so onFieldChange never has to handle one.
    super(_bindingComponent, _root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0]
        , (android.widget.FrameLayout) _bindings[1]
        );
    this.root.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // No dirty flags are kept; the rebind only reaches the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 178 is the binding variable id of the view model
    if (178 == variableId) {
      setVideoViewModel((YoutubeVideoPlayerFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setVideoViewModel(@Nullable YoutubeVideoPlayerFragment videoViewModel) {
    // No rebind is requested and no change is notified, because nothing in the layout reads this
    // value.
    this.videoViewModel = videoViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
