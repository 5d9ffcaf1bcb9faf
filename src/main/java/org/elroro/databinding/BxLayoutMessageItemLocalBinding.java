package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel;

/**
 * Binding for R.layout.bx_layout_message_item_local: three text views filled from a
 * MessageItemViewModel.
 */
public abstract class BxLayoutMessageItemLocalBinding extends ViewDataBinding {


    public BxLayoutMessageItemLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView textViewMessage,
        TextView textViewName,
        TextView textViewTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textViewMessage = textViewMessage;
        this.textViewName = textViewName;
        this.textViewTime = textViewTime;
    }

    public final TextView textViewMessage;

    public final TextView textViewName;

    public final TextView textViewTime;

    /**
     * Set through setViewModel, so the subclass registers a listener and marks the texts dirty.
     */
    public MessageItemViewModel mViewModel;

    public abstract void setViewModel(MessageItemViewModel viewModel);

    public MessageItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component. root supplies layout params and becomes the parent only
     * when attachToRoot is true.
     */
    public static BxLayoutMessageItemLocalBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so no parent layout params apply.
     */
    public static BxLayoutMessageItemLocalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified <code>component</code> and should be used by binding packages to
     * avoid accessing the deprecated method signatures.
     */
    @Deprecated
    public static BxLayoutMessageItemLocalBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_message_item_local, root, attachToRoot, component);
    }

    /**
     * This method receives the specified <code>component</code> and should be used by binding packages to
     * avoid accessing the deprecated method signatures.
     */
    @Deprecated
    public static BxLayoutMessageItemLocalBinding inflate(LayoutInflater inflater,
        Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_message_item_local, null, false, component);
    }

    /**
     * Expects the root view of bx_layout_message_item_local, because the result is cast to this
     * type.
     */
    public static BxLayoutMessageItemLocalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified <code>component</code> and should be used by binding packages to
     * avoid accessing the deprecated method signatures.
     */
    @Deprecated
    public static BxLayoutMessageItemLocalBinding bind(View view,
        Object component) {
        return (BxLayoutMessageItemLocalBinding) ViewDataBinding.bind(component, view, R.layout.bx_layout_message_item_local);
    }
}
