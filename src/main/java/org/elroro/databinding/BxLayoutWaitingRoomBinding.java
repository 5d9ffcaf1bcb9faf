/*
 * Declares the binding for the waiting-room layout. It holds final references to the layout's
 * views, including the included TytoCare button binding and the two video containers, plus two
 * mutable view-model slots. Every static bind and inflate overload funnels into
 * ViewDataBinding.bind or inflateInternal with the waiting-room layout id, using the default
 * component when none is passed. Subclasses supply setViewModel and setTytoCareViewModel, and the
 * getters return whatever those setters stored in mViewModel and mTytoCareViewModel.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;
import org.elroro.services.virtualvisit.video.fragment.uiviews.AutoFitTextureView;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.WaitingRoomViewModel;

public abstract class BxLayoutWaitingRoomBinding extends ViewDataBinding {
    public final Barrier barrier;
    /**
     * This is the binding of the included TytoCare button layout, not a view; the implementation
     * forwards the TytoCare view model into it.
     */
    public final ElroroTytocareButtonLayoutBinding btnTytoCare;
    public final FloatingActionButton buttonStartChat;
    public final TextView cancelLink;
    public final ConstraintLayout container;
    public final LinearLayout estimateTimeLayout;
    public final TextView estimatedWaitTime;
    public final TextView estimatedWaitTimeTitle;
    public final AutoFitTextureView localVideoView;
    /**
     * Both view-model fields are null until the matching setter runs, and the getters below return
     * them unchanged.
     */
    public TytoCareViewModel mTytoCareViewModel;
    public WaitingRoomViewModel mViewModel;
    public final TextView textView;
    public final PlayerView vimeoContainer;
    public final TextView waitTimeMessage;
    public final ProgressBar waitTimeProgress;
    public final FrameLayout youtubeContainer;

    public static BxLayoutWaitingRoomBinding bind(View view) {
        // Resolves the component from DataBindingUtil and defers to the two-argument overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * These overloads take the component explicitly. The ones without it pass
     * DataBindingUtil.getDefaultComponent().
     */
    @Deprecated
    public static BxLayoutWaitingRoomBinding bind(View view, Object component) {
        // The cast assumes the waiting-room layout id resolves to a binding of this type.
        return (BxLayoutWaitingRoomBinding) ViewDataBinding.bind(component, view, R.layout.bx_layout_waiting_room);
    }

    public static BxLayoutWaitingRoomBinding inflate(LayoutInflater layoutInflater) {
        // Goes through the component overload, which inflates with no parent and does not attach.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static BxLayoutWaitingRoomBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // When viewGroup is non-null it supplies the root's layout parameters, and attachToParent
        // decides whether the view is also added to it.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BxLayoutWaitingRoomBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        return (BxLayoutWaitingRoomBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_layout_waiting_room, viewGroup, attachToParent, component);
    }

    @Deprecated
    public static BxLayoutWaitingRoomBinding inflate(LayoutInflater layoutInflater, Object component) {
        // With a null parent the root view gets no layout parameters until it is added to a
        // container.
        return (BxLayoutWaitingRoomBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_layout_waiting_room, null, false, component);
    }

    /**
     * localFieldCount tells the base class how many observable slots the subclass watches; the
     * implementation passes 4. The views are stored exactly as passed, so the argument order must
     * line up with the subclass's casts.
     */
    public BxLayoutWaitingRoomBinding(Object component, View view, int localFieldCount, Barrier barrier, ElroroTytocareButtonLayoutBinding btnTytoCare, FloatingActionButton buttonStartChat, TextView cancelLink, ConstraintLayout container, LinearLayout estimateTimeLayout, TextView estimatedWaitTime, TextView estimatedWaitTimeTitle, AutoFitTextureView localVideoView, TextView textView, PlayerView vimeoContainer, TextView waitTimeMessage, ProgressBar waitTimeProgress, FrameLayout youtubeContainer) {
        super(component, view, localFieldCount);
        this.barrier = barrier;
        this.btnTytoCare = btnTytoCare;
        this.buttonStartChat = buttonStartChat;
        this.cancelLink = cancelLink;
        this.container = container;
        this.estimateTimeLayout = estimateTimeLayout;
        this.estimatedWaitTime = estimatedWaitTime;
        this.estimatedWaitTimeTitle = estimatedWaitTimeTitle;
        this.localVideoView = localVideoView;
        this.textView = textView;
        this.vimeoContainer = vimeoContainer;
        this.waitTimeMessage = waitTimeMessage;
        this.waitTimeProgress = waitTimeProgress;
        this.youtubeContainer = youtubeContainer;
    }

    public WaitingRoomViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * The implementation stores the value in mViewModel, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(WaitingRoomViewModel waitingRoomViewModel);

    public TytoCareViewModel getTytoCareViewModel() {
        return this.mTytoCareViewModel;
    }

    /**
     * The implementation also registers the new TytoCare view model as observed before storing it
     * in mTytoCareViewModel.
     */
    public abstract void setTytoCareViewModel(TytoCareViewModel tytoCareViewModel);
}
