package com.bradavel.praia_sdk_android.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import java.util.Objects;

/**
 * Base of the SDK's hand-written bindings of the booking screens: each binds its variables (bindable
 * view models, registered so that a property change schedules a rebind) to the views it found in
 * its layout, in bind(). Text fields write what the user types back to their input.
 */
public abstract class ObservingBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected ObservingBinding(@NonNull View root, int observableCount) {
        super((DataBindingComponent) null, root, observableCount);
        root.setTag(null);
        setRootTag(root);
    }

    /** Watches the observable in the given slot (replacing the one there); null stops watching. */
    protected void observe(int slot, @Nullable Observable observable) {
        updateRegistration(slot, observable);
        invalidateAll();
    }

    /** Called on each rebind, on the main thread. */
    protected abstract void bind();

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bind();
    }

    /** Inflates a layout without attaching it, then adds it to the parent when asked to. */
    @NonNull
    protected static View inflateLayout(@NonNull android.view.LayoutInflater inflater, int layoutId,
            @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return root;
    }

    /** Sets the text only when it changed, so a field being typed into keeps its cursor. */
    protected static void setText(@NonNull TextView view, @Nullable CharSequence text) {
        CharSequence now = view.getText();
        String wanted = text == null ? "" : text.toString();
        if (!Objects.equals(now == null ? "" : now.toString(), wanted)) {
            view.setText(wanted);
        }
    }

    protected static void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hands every change the user makes to the text of view to the callback. */
    protected static void onTextChanged(@NonNull TextView view, @NonNull TextChange callback) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.changed(s.toString());
            }
        });
    }

    public interface TextChange {
        void changed(@NonNull String text);
    }
}
