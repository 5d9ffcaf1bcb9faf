/*
 * Declares the binding for a layout that holds one text view, plus a nullable view-model variable
 * that a subclass stores through setViewModel. Callers get an instance from the static inflate or
 * bind factories, which all end in ViewDataBinding.inflateInternal or bind, keyed by this layout's
 * resource id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

public abstract class ElroroTytocareAuthorizeLocationPermissionsBinding extends ViewDataBinding {
    @NonNull
    public final TextView txtTytoCareAllowPermission;
    /**
     * Written by the subclass's setViewModel; getViewModel returns it as is, so it stays null
     * until a view model is set.
     */
    @Bindable
    public TytoCareViewModel mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
     * register; the text view must come from the already inflated root.
     */
    public ElroroTytocareAuthorizeLocationPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView txtTytoCareAllowPermission
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTytoCareAllowPermission = txtTytoCareAllowPermission;
    }

    public abstract void setViewModel(@Nullable TytoCareViewModel viewModel);

    @Nullable
    public TytoCareViewModel getViewModel() {
        return mViewModel;
    }

    public static ElroroTytocareAuthorizeLocationPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload with a null parent and attachToRoot false, so the
        // inflated root comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ElroroTytocareAuthorizeLocationPermissionsBinding inflate(@NonNull LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ElroroTytocareAuthorizeLocationPermissionsBinding inflate(@NonNull LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; either way the binding is
        // returned, not root.
        return ViewDataBinding.<ElroroTytocareAuthorizeLocationPermissionsBinding>inflateInternal(inflater, R.layout.elroro_tytocare_authorize_location_permissions, root, attachToRoot, component);
    }

    @Deprecated
    public static ElroroTytocareAuthorizeLocationPermissionsBinding inflate(@NonNull LayoutInflater inflater
            , Object component) {
        return ViewDataBinding.<ElroroTytocareAuthorizeLocationPermissionsBinding>inflateInternal(inflater, R.layout.elroro_tytocare_authorize_location_permissions, null, false, component);
    }

    public static ElroroTytocareAuthorizeLocationPermissionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ElroroTytocareAuthorizeLocationPermissionsBinding bind(@NonNull View view, Object component) {
        // The view should be the root of this layout, since the lookup is keyed by this layout's
        // resource id.
        return (ElroroTytocareAuthorizeLocationPermissionsBinding)bind(component, view, R.layout.elroro_tytocare_authorize_location_permissions);
    }
}
