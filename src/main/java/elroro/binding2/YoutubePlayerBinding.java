/*
 * Abstract holder for the video player layout: a root constraint layout and a frame layout
 * container. It also keeps a YoutubeVideoPlayerFragment variable that subclasses set through
 * setVideoViewModel. The static inflate methods build the concrete binding from the layout
 * resource.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.youtube.YoutubeVideoPlayerFragment;

import providence.nassau.mobile.providencehealth.R;

/**
 * The base class for a Binding of type {@code bx_fragment_youtube_player_layout.xml}.
 */
public abstract class YoutubePlayerBinding extends ViewDataBinding {
    // views
    public final FrameLayout container;
    public final ConstraintLayout root;
    // variables
    public YoutubeVideoPlayerFragment videoViewModel;

    public YoutubePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.root = root;
    }

    @Deprecated
    public static YoutubePlayerBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        return (YoutubePlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_youtube_player_layout, null, false, component);
    }

    public static YoutubePlayerBinding inflate(LayoutInflater inflater) {
        // Takes its default component from DataBindingUtil.getDefaultComponent(), whereas the
        // other inflate methods shown use BindingComponentProvider.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setVideoViewModel(YoutubeVideoPlayerFragment videoViewModel);

}
