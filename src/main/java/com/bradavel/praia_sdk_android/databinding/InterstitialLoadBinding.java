package com.bradavel.praia_sdk_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of interstitial_load_fragment: the container the interstitial screen fragment is put in
 * and the spinner shown until that screen is displayed. There are no variables to bind.
 */
public class InterstitialLoadBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.interstitialContainer, 1);
        sViewsWithIds.put(R.id.spMainLoading, 2);
    }

    @NonNull
    public final FrameLayout interstitialContainer;
    @NonNull
    public final ProgressBar spMainLoading;

    public InterstitialLoadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private InterstitialLoadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.interstitialContainer = (FrameLayout) bindings[1];
        this.spMainLoading = (ProgressBar) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates the layout without a parent and binds it directly, so no binder mapper lookup is
     * needed.
     */
    @NonNull
    public static InterstitialLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return new InterstitialLoadBinding(null, inflater.inflate(R.layout.interstitial_load_fragment, null, false));
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
