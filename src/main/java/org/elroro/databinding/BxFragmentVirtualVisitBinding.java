/*
 * Declares the typed handle for the virtual visit fragment layout. It holds final references to
 * the coordinator root, a progress bar and four included sub-layout bindings, plus two view model
 * slots whose setters are left abstract for the subclass. Every static inflate and bind method
 * resolves to the bx_fragment_virtual_visit layout through ViewDataBinding, and the variants
 * without a component pass DataBindingUtil's default component. A caller inflates or binds first,
 * then supplies the view models through the setters.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;
import org.elroro.services.virtualvisit.video.fragment.VirtualVisitViewModel;

public abstract class BxFragmentVirtualVisitBinding extends ViewDataBinding {


    /**
     * Receives views already located in the inflated hierarchy and stores them; _localFieldCount
     * is handed to ViewDataBinding, which sizes the subclass's observer registrations from it.
     */
    public BxFragmentVirtualVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BxLayoutVirtualVisitChatBinding chatLayout,
        BxLayoutVirtualVisitCallBinding conferenceLayout,
        ProgressBar progressBarTytoCare,
        ElroroTytocareBottomsheetBinding tytoCareBottomSheet,
        CoordinatorLayout virtualVisitLayout,
        BxLayoutWaitingRoomBinding waitingRoomLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatLayout = chatLayout;
        this.conferenceLayout = conferenceLayout;
        this.progressBarTytoCare = progressBarTytoCare;
        this.tytoCareBottomSheet = tytoCareBottomSheet;
        this.virtualVisitLayout = virtualVisitLayout;
        this.waitingRoomLayout = waitingRoomLayout;
    }

    public final BxLayoutVirtualVisitChatBinding chatLayout;

    public final BxLayoutVirtualVisitCallBinding conferenceLayout;

    public final ProgressBar progressBarTytoCare;

    public final ElroroTytocareBottomsheetBinding tytoCareBottomSheet;

    public final CoordinatorLayout virtualVisitLayout;

    public final BxLayoutWaitingRoomBinding waitingRoomLayout;

    /**
     * Read by the getter and written by the subclass setter, which also marks the binding dirty
     * and requests a rebind, so assign it through setTytoCareViewModel rather than directly.
     */
    public TytoCareViewModel mTytoCareViewModel;

    public VirtualVisitViewModel mViewModel;

    public abstract void setTytoCareViewModel(TytoCareViewModel tytoCareViewModel);

    public TytoCareViewModel getTytoCareViewModel() {
        return mTytoCareViewModel;
    }

    public abstract void setViewModel(VirtualVisitViewModel viewModel);

    public VirtualVisitViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the returned root view is
     * not added to it.
     */
    public static BxFragmentVirtualVisitBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root view is detached and gets no parent layout parameters.
     */
    public static BxFragmentVirtualVisitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified <code>component</code> and should be used by binding packages to
     * avoid accessing the deprecated method signatures.
     */
    @Deprecated
    public static BxFragmentVirtualVisitBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_virtual_visit, root, attachToRoot, component);
    }

    /**
     * This method receives the specified <code>component</code> and should be used by binding packages to
     * avoid accessing the deprecated method signatures.
     */
    @Deprecated
    public static BxFragmentVirtualVisitBinding inflate(LayoutInflater inflater,
        Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_virtual_visit, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from bx_fragment_virtual_visit, using the default
     * component.
     */
    public static BxFragmentVirtualVisitBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified <code>component</code> and should be used by binding packages to
     * avoid accessing the deprecated method signatures.
     */
    @Deprecated
    public static BxFragmentVirtualVisitBinding bind(View view,
        Object component) {
        return (BxFragmentVirtualVisitBinding) ViewDataBinding.bind(component, view, R.layout.bx_fragment_virtual_visit);
    }
}
