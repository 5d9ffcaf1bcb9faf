// Maps bx_activity_main's views and shows the banner while its view model has an open item.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.banner.BannerItem;
import providence.nassau.mobile.swedishhealth.mvvm.ui.banner.BannerViewModel;

/**
 * Binds the main activity layout around one observed variable, the banner view model, held as
 * local field 0. A single dirty bit, 0x1, stands for "rebind everything", and the included banner
 * binding is driven from here.
 */
public class BxActivityMainBindingImpl extends BxActivityMainBinding {
    /**
     * Describes the one included layout, the banner, and which binding slot it lands in.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots cover every mapped view: slot 0 is the root, slots 1–4 and 6–8 are the views
        // listed below, and slot 5 is the banner include.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The banner's parent is the view in slot 0 and its binding is stored in slot 5, which the
        // constructor casts to BxLayoutBannerBinding.
        sIncludes.setIncludes(0, new String[] {"bx_layout_banner"}, new int[] {5},
                new int[] {R.layout.bx_layout_banner});
        // Each layout id is paired with the slot its view is stored in; slot 5 is absent because
        // the include owns it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_container, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.nav_host_fragment, 6);
        sViewsWithIds.put(R.id.my_chart_container, 7);
        sViewsWithIds.put(R.id.bottom_nav, 8);
    }

    /**
     * Starts with every bit set, so a pass that runs before the constructor's invalidateAll still
     * treats everything as dirty; only bit 0x1 is ever tested.
     */
    private long mDirtyFlags = -1L;

    public BxActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 9-element array using the two tables
        // above; the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private BxActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only field 0, the banner view
        // model. The slot order must match the superclass constructor's parameter order.
        super(bindingComponent, root, 1,
                (FrameLayout) bindings[1], (FrameLayout) bindings[2], (ImageButton) bindings[3],
                (TextView) bindings[4], (BxLayoutBannerBinding) bindings[5],
                (FragmentContainerView) bindings[6], (FrameLayout) bindings[7], (FrameLayout) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // Lets the root view be traced back to this binding.
        setRootTag(root);
        // Schedules the first full bind. With no view model set yet, visible comes out false, so
        // the banner starts GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the bit rather than ORing it, which resets the flags to the one bit
            // executeBindings checks.
            mDirtyFlags = 0x1L;
        }
        // The include keeps its own pending state, so it has to be invalidated as well for both to
        // rebind on the next pass.
        banner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included banner also counts as pending work for this binding.
        return banner.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted through the generic setter; the banner view model can only be
        // set through setBannerViewModel.
        return false;
    }

    @Override
    public void setBannerViewModel(BannerViewModel bannerViewModel) {
        // Registers the new view model as local field 0 before storing it, replacing the earlier
        // registration. Its property changes then come back through onFieldChange.
        updateRegistration(0, bannerViewModel);
        mBannerViewModel = bannerViewModel;
        synchronized (this) {
            // ORs the bit in, so any bit already pending is kept.
            mDirtyFlags |= 0x1L;
        }
        // Schedules executeBindings for a later frame rather than running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the banner view model rebinds the banner.
        if (localFieldId == 0) {
            // Any property id counts: every change in the view model marks the whole banner dirty.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the framework to schedule a rebind.
            return true;
        }
        // Ids of other local fields are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a change that arrives during the pass sets
            // the bit again and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BannerViewModel viewModel = mBannerViewModel;
            // Example: a null view model gives a null item and visible = false, so the banner is
            // GONE and its text is null.
            BannerItem item = viewModel == null ? null : viewModel.getBannerItem();
            boolean visible = viewModel != null && viewModel.isBannerVisible();
            // Visibility follows isBannerVisible alone. An item that is present while
            // isBannerVisible is false still leaves the banner hidden.
            banner.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
            banner.bannerContent.setText(item == null ? null : item.getText());
        }
        // Runs the banner's own pending bindings now, after its text and visibility were set.
        executeBindingsOn(banner);
    }
}
