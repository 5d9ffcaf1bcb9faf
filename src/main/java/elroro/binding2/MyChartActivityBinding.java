/*
 * Turns an AuthViewModel's state into view visibilities, the title text and the included banner's
 * model. Setting the model, or any observed property change, ORs a bit into dirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and
 * recomputes only the expressions whose mask they touch. It finishes by running the included
 * banner binding. onFieldChange routes changes from the three observed objects by their local
 * field ids.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import elroro.adapters.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.settings.HelpInfoViewModel;
import elroro.app.setup.AuthViewModel;

import providence.nassau.mobile.providencehealth.R;

public class MyChartActivityBinding extends MyChartBaseBinding {

    /**
     * One include, bx_layout_banner, lives inside the view at binding index 0 and is stored at
     * slot 5 of the nine-slot bindings array.
     */
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[]{"bx_layout_banner"},
            new int[]{5},
            new int[]{R.layout.bx_layout_banner});
        // Views with an id but no expression get fixed slots 6 to 8, so the constructor can cast
        // those indices directly.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myChartAutoSignInWebView, 6);
        sViewsWithIds.put(R.id.nav_host_fragment, 7);
        sViewsWithIds.put(R.id.bottom_nav, 8);
    }

    /**
     * -1 sets every bit, so everything counts as pending until the constructor's invalidateAll
     * replaces it with 0x100.
     */
    public long dirtyFlags = -1;

    public MyChartActivityBinding(DataBindingComponent bindingComponent,
        View root) {
        // mapBindings walks the inflated tree once and returns the views by slot, using the
        // include and id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public MyChartActivityBinding(DataBindingComponent bindingComponent,
        View root, Object[] bindings) {
        // Local field count 3 matches the ids 0 to 2 handled in onFieldChange. Each cast index
        // must agree with the tables in the static block.
        super(bindingComponent, root, 3, (FrameLayout) bindings[8], (ImageView) bindings[3],
            (FrameLayout) bindings[4], (ItemDetailBinding) bindings[5],
            (ConstraintLayout) bindings[0], (WebView) bindings[6],
            (FragmentContainerView) bindings[7], (ConstraintLayout) bindings[1],
            (TextView) bindings[2]);
        // Clears the layout tags that mapBindings used to find these views.
        this.bannerImage.setTag(null);
        this.bannerContainer.setTag(null);
        setContainedBinding(this.bannerLayout);
        this.rootLayout.setTag(null);
        this.bottomNav.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks every expression dirty so the first pass computes all values from the current
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x100 is in every mask executeBindings tests, so it alone
            // forces a full recompute.
            dirtyFlags = 0x100L;
        }
        // The included banner keeps its own flags, so it must be invalidated separately.
        bannerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included banner also counts, since executeBindings runs it.
        if (bannerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 178 is accepted; any other id returns false to tell the caller this
        // layout has no such variable.
        if (178 == variableId) {
            setViewModel((AuthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AuthViewModel viewModel) {
        // Registers the new model under local field 2, replacing the previous one, so its property
        // changes reach onChangeViewModel.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in every expression mask, so a new model refreshes all bound values.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bannerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 2 is registered in setViewModel and id 1 in executeBindings for the help info.
        // Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeBanner((ItemDetailBinding) object, fieldId);
            case 1 :
                return onChangeItem((HelpInfoViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((AuthViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeBanner(ItemDetailBinding Banner, int fieldId) {
        // Field id 0 means the whole object changed rather than one property.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItem(HelpInfoViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(AuthViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 128) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 125) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AuthViewModel viewModel = this.viewModel;
        HelpInfoViewModel helpInfo = null;
        int bannerImageVisibility = 0;
        int bannerLayoutVisibility;
        int titleTextVisibility;
        String message;
        int itemVisibility;
        int bannerContainerVisibility;

        // 0x1fe covers every bit except the banner's 0x1, which alone leads only to the banner's
        // own execution at the end.
        if ((dirtyFlags & 0x1feL) != 0) {
            // 0x184 is the invalidate bit 0x100, the ready bit 0x80 and the model bit 0x4. Ready
            // is re-read only when one of them changed.
            long readyFlags = dirtyFlags & 0x184L;
            if (readyFlags != 0) {
                boolean ready;
                // A null model counts as not ready, which hides the banner.
                if (viewModel != null) {
                    ready = viewModel.isReady();
                } else {
                    ready = false;
                }
                if (readyFlags != 0) {
                    dirtyFlags |= ready ? 0x400L : 0x200L;
                }
                if (!ready) {
                    bannerLayoutVisibility = View.GONE;
                } else {
                    bannerLayoutVisibility = View.VISIBLE;
                }
            } else {
                bannerLayoutVisibility = 0;
            }
            // A null model yields null title text.
            message = (dirtyFlags & 0x114L) != 0 && viewModel != null ? viewModel.getMessage() : null;
            // 0, which is View.VISIBLE, is used when the model is null.
            itemVisibility = (dirtyFlags & 0x10cL) != 0 && viewModel != null ? viewModel.getItemVisibility() : 0;
            if ((dirtyFlags & 0x106L) != 0) {
                if (viewModel != null) {
                    helpInfo = viewModel.getHelpInfo();
                }
                // Registers local field 1 on the current help-info object, dropping the old one,
                // even when it is null.
                updateRegistration(1, helpInfo);
            }
            // Example: a loaded-property change sets only 0x20. 0x124 matches, so the banner
            // container and the title flip visibility, while the message and the other views stay
            // untouched.
            long loadedFlags = dirtyFlags & 0x124L;
            if (loadedFlags != 0) {
                boolean loaded;
                if (viewModel != null) {
                    loaded = viewModel.isLoaded();
                } else {
                    loaded = false;
                }
                if (loadedFlags != 0) {
                    if (loaded) {
                        dirtyFlags |= 0x1000L | 0x10000L;
                    } else {
                        dirtyFlags |= 0x800L | 0x8000L;
                    }
                }
                bannerContainerVisibility = loaded ? View.VISIBLE : View.GONE;
                // Title and banner container are mutually exclusive: loaded shows the container
                // and hides the title.
                titleTextVisibility = loaded ? View.GONE : View.VISIBLE;
            } else {
                bannerContainerVisibility = 0;
                titleTextVisibility = 0;
            }
            long bannerImageFlags = dirtyFlags & 0x144L;
            if (bannerImageFlags != 0) {
                boolean bannerImageVisible;
                if (viewModel != null) {
                    bannerImageVisible = viewModel.isBannerImageVisible();
                } else {
                    bannerImageVisible = false;
                }
                if (bannerImageFlags != 0) {
                    dirtyFlags |= bannerImageVisible ? 0x4000L : 0x2000L;
                }
                // The banner image stays VISIBLE (0) unless the model reports it hidden or is
                // null.
                if (!bannerImageVisible) {
                    bannerImageVisibility = View.GONE;
                }
            }
        } else {
            helpInfo = null;
            message = null;
            titleTextVisibility = 0;
            bannerLayoutVisibility = 0;
            bannerImageVisibility = 0;
            bannerContainerVisibility = 0;
            itemVisibility = 0;
        }
        // Each view is written only when its expression's mask matched, so views that are not
        // affected keep their state.
        if ((dirtyFlags & 0x144L) != 0) {
            this.bannerImage.setVisibility(bannerImageVisibility);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            this.bannerContainer.setVisibility(bannerContainerVisibility);
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.bannerLayout.getRoot().setVisibility(bannerLayoutVisibility);
        }
        if ((dirtyFlags & 0x106L) != 0) {
            // The banner gets its new model before executeBindingsOn, so it binds it in this same
            // pass.
            this.bannerLayout.setViewModel(helpInfo);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            this.bottomNav.setVisibility(itemVisibility);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            BindingAdapters.setText(this.titleText, message);
        }
        executeBindingsOn(bannerLayout);
    }
}
