/*
 * Declares the binding for the network-disconnect error dialog layout. It holds final references
 * to the title, first subtitle and OK text views, plus a mutable view-model slot read through
 * getViewModel. Every bind and inflate overload resolves to ViewDataBinding.bind or
 * inflateInternal with the dialog's layout id, using the default component when none is passed.
 * The subclass provides setViewModel.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkErrorDialogViewModel;

public abstract class ElroroNetworkDisconnectErrorDialogBinding extends ViewDataBinding {
    public final TextView btnElroRoNetworkErrorDialogOk;
    /**
     * Null until setViewModel runs.
     */
    public NetworkErrorDialogViewModel mViewModel;
    public final TextView txtElroRoNetworkErrorDialogSubtitle1;
    public final TextView txtElroRoNetworkErrorDialogTitle;

    public static ElroroNetworkDisconnectErrorDialogBinding bind(View view) {
        // Resolves the default component and defers to the two-argument overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * These overloads take the component explicitly. The overloads without it supply
     * DataBindingUtil.getDefaultComponent().
     */
    @Deprecated
    public static ElroroNetworkDisconnectErrorDialogBinding bind(View view, Object component) {
        // The cast assumes the dialog's layout id resolves to a binding of this type.
        return (ElroroNetworkDisconnectErrorDialogBinding) ViewDataBinding.bind(component, view, R.layout.elroro_network_disconnect_error_dialog);
    }

    public static ElroroNetworkDisconnectErrorDialogBinding inflate(LayoutInflater layoutInflater) {
        // Inflates detached, with no parent view.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static ElroroNetworkDisconnectErrorDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // When viewGroup is non-null it supplies layout parameters, and attachToParent decides
        // whether the view is also added to it.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ElroroNetworkDisconnectErrorDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        return (ElroroNetworkDisconnectErrorDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.elroro_network_disconnect_error_dialog, viewGroup, attachToParent, component);
    }

    @Deprecated
    public static ElroroNetworkDisconnectErrorDialogBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ElroroNetworkDisconnectErrorDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.elroro_network_disconnect_error_dialog, null, false, component);
    }

    /**
     * The text views are stored as passed; localFieldCount tells the base class how many
     * observable slots the subclass uses, and the implementation passes 1.
     */
    public ElroroNetworkDisconnectErrorDialogBinding(Object component, View view, int localFieldCount, TextView btnElroRoNetworkErrorDialogOk, TextView txtElroRoNetworkErrorDialogSubtitle1, TextView txtElroRoNetworkErrorDialogTitle) {
        super(component, view, localFieldCount);
        this.btnElroRoNetworkErrorDialogOk = btnElroRoNetworkErrorDialogOk;
        this.txtElroRoNetworkErrorDialogSubtitle1 = txtElroRoNetworkErrorDialogSubtitle1;
        this.txtElroRoNetworkErrorDialogTitle = txtElroRoNetworkErrorDialogTitle;
    }

    public NetworkErrorDialogViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * The implementation stores the value in mViewModel, which is what getViewModel returns.
     */
    public abstract void setViewModel(NetworkErrorDialogViewModel networkErrorDialogViewModel);
}
