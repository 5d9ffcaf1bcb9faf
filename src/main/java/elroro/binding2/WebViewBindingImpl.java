/*
 * Binds a web page layout with a toolbar, a title text view, a fragment container and a WebView,
 * mapped by id into five slots, with the LinearLayout root at index 0. It declares no variables
 * and observes nothing, so executeBindings only clears the dirty flags.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class WebViewBindingImpl extends WebContentBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id entry stores a view at its index, and the constructor casts indices 1 to 4 to
        // toolbar, title, container and WebView.
        sViewsWithIds.put(R.id.my_toolbar, 1);
        // This id is looked up in org.elroro.R, unlike the others.
        sViewsWithIds.put(org.elroro.R.id.toolbarTitle, 2);
        sViewsWithIds.put(R.id.fragmentContainer, 3);
        sViewsWithIds.put(R.id.myChartAutoSignInWebView, 4);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout root;

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (WebView) bindings[4]
            , (Toolbar) bindings[1]
            , (TextView) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, since the other four views were found by id.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is a single bit, so hasPendingBindings is true from construction until the
                // first executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id is reported as handled, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
