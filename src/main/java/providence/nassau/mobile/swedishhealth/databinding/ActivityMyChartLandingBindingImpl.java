// Maps activity_my_chart_landing's views; the activity sets the title and colours itself.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class ActivityMyChartLandingBindingImpl extends ActivityMyChartLandingBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.fragmentContainer, 4);
    }

    public ActivityMyChartLandingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into an array of 5: index 0 is the root and indexes 1 to
        // 4 follow the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityMyChartLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts hold only while the views with these ids in activity_my_chart_landing keep
        // these types; any other type throws ClassCastException here.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ImageButton) bindings[2],
                (TextView) bindings[3], (FrameLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so the root's layout tag cleared just above is not
        // needed again to find the binding.
        setRootTag(root);
        // requestRebind schedules a pass, but executeBindings is empty, so the pass changes
        // nothing on screen.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The layout has no variables or expressions, so nothing is ever pending and setVariable
        // turns down every variable id.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
