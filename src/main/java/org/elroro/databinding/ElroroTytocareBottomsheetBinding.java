/*
 * Declares the binding for a bottom-sheet layout with a header text, a primary button, a
 * separator, a footer text, a scroll view and six included sub-layouts, each exposed through its
 * own binding. All fields are assigned once in the constructor from references the subclass has
 * already pulled out of the inflated tree. The shared view model lives in mViewModel. The static
 * inflate and bind factories all end in ViewDataBinding calls keyed by this layout's resource id,
 * with the default DataBindingUtil component filled in when none is given.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

public abstract class ElroroTytocareBottomsheetBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout bottomSheetContentContainer;
    @NonNull
    public final View bottomSheetSeparator;
    @NonNull
    public final Button btnBottomSheet;
    @NonNull
    public final View imgSwipe;
    @NonNull
    public final NestedScrollView scrollViewTytoCareContent;
    @NonNull
    public final TextView txtBottomSheetFooterButton;
    @NonNull
    public final TextView txtBottomSheetHeader;
    @NonNull
    public final FrameLayout tytoCareBottomSheetFrameLayout;
    /**
     * The six fields from here down are bindings of included layouts; each has its own
     * setViewModel, and the subclass passes the sheet's view model into all of them.
     */
    @NonNull
    public final ElroroTytocareAuthorizeLocationPermissionsBinding tytoCareContentAllowPermission;
    @NonNull
    public final ElroroTytocareExplanationBinding tytoCareContentExplanation;
    @NonNull
    public final ElroroTytocareInputPasswordBinding tytoCareContentInputPassword;
    @NonNull
    public final ElroroTytocareInputSsidBinding tytoCareContentInputSSID;
    @NonNull
    public final ElroroTytocareLoadingBinding tytoCareContentLoading;
    @NonNull
    public final ElroroTytocareQrCodeBinding tytoCareContentQRCode;
    /**
     * Set only by the subclass's setViewModel, which also registers it for change events; null
     * until then, and getViewModel returns it as is.
     */
    @Bindable
    public TytoCareViewModel mViewModel;

    /**
     * Parameter order matters: the subclass passes positional casts from its mapped array, so
     * reordering parameters here without changing that call would put views into the wrong fields.
     */
    public ElroroTytocareBottomsheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout bottomSheetContentContainer
            , View bottomSheetSeparator
            , Button btnBottomSheet
            , View imgSwipe
            , NestedScrollView scrollViewTytoCareContent
            , TextView txtBottomSheetFooterButton
            , TextView txtBottomSheetHeader
            , FrameLayout tytoCareBottomSheetFrameLayout
            , ElroroTytocareAuthorizeLocationPermissionsBinding tytoCareContentAllowPermission
            , ElroroTytocareExplanationBinding tytoCareContentExplanation
            , ElroroTytocareInputPasswordBinding tytoCareContentInputPassword
            , ElroroTytocareInputSsidBinding tytoCareContentInputSSID
            , ElroroTytocareLoadingBinding tytoCareContentLoading
            , ElroroTytocareQrCodeBinding tytoCareContentQRCode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetContentContainer = bottomSheetContentContainer;
        this.bottomSheetSeparator = bottomSheetSeparator;
        this.btnBottomSheet = btnBottomSheet;
        this.imgSwipe = imgSwipe;
        this.scrollViewTytoCareContent = scrollViewTytoCareContent;
        this.txtBottomSheetFooterButton = txtBottomSheetFooterButton;
        this.txtBottomSheetHeader = txtBottomSheetHeader;
        this.tytoCareBottomSheetFrameLayout = tytoCareBottomSheetFrameLayout;
        this.tytoCareContentAllowPermission = tytoCareContentAllowPermission;
        this.tytoCareContentExplanation = tytoCareContentExplanation;
        this.tytoCareContentInputPassword = tytoCareContentInputPassword;
        this.tytoCareContentInputSSID = tytoCareContentInputSSID;
        this.tytoCareContentLoading = tytoCareContentLoading;
        this.tytoCareContentQRCode = tytoCareContentQRCode;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable TytoCareViewModel viewModel);

    @Nullable
    public TytoCareViewModel getViewModel() {
        return mViewModel;
    }

    public static ElroroTytocareBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: null parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ElroroTytocareBottomsheetBinding inflate(@NonNull LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ElroroTytocareBottomsheetBinding inflate(@NonNull LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; either way the binding is
        // returned, not root.
        return ViewDataBinding.<ElroroTytocareBottomsheetBinding>inflateInternal(inflater, R.layout.elroro_tytocare_bottomsheet, root, attachToRoot, component);
    }

    @Deprecated
    public static ElroroTytocareBottomsheetBinding inflate(@NonNull LayoutInflater inflater
            , Object component) {
        return ViewDataBinding.<ElroroTytocareBottomsheetBinding>inflateInternal(inflater, R.layout.elroro_tytocare_bottomsheet, null, false, component);
    }

    public static ElroroTytocareBottomsheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ElroroTytocareBottomsheetBinding bind(@NonNull View view, Object component) {
        // The view should be the root view of this layout, since the lookup is keyed by its
        // resource id.
        return (ElroroTytocareBottomsheetBinding)bind(component, view, R.layout.elroro_tytocare_bottomsheet);
    }
}
