/*
 * Shared binding for the summary's text rows. The constructor finds the title, text and button
 * views. setItem stores the row's observable item and hands it to observe, and the final bind
 * passes it to the subclass's bindRow. Subclasses inflate through inflateRow, so every row uses
 * the same layout.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_list_item_visit_summary_text, the base of the virtual visit's summary rows: each
 * subclass takes its row (item) and says what its title, text and button show.
 */
public abstract class VisitSummaryTextBinding<T extends Observable> extends ObservingBinding {
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtText;
    @NonNull
    public final Button btnAction;
    @Nullable
    private T item;
    /**
     * Kept because T is erased at runtime; setVariable uses it to check and cast the incoming
     * object.
     */
    private final Class<T> itemClass;

    protected VisitSummaryTextBinding(@NonNull View root, @NonNull Class<T> itemClass) {
        super(root, 1);
        this.itemClass = itemClass;
        txtTitle = root.findViewById(R.id.txtTitle);
        txtText = root.findViewById(R.id.txtText);
        btnAction = root.findViewById(R.id.btnAction);
    }

    @NonNull
    protected static View inflateRow(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateLayout(inflater, R.layout.bx_list_item_visit_summary_text, parent, attachToParent);
    }

    @Nullable
    public T getItem() {
        return item;
    }

    public void setItem(@Nullable T item) {
        this.item = item;
        observe(0, item);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects other variable ids and objects of another type; null passes and clears the item.
        if (variableId != BR.item || (variable != null && !itemClass.isInstance(variable))) {
            return false;
        }
        setItem(itemClass.cast(variable));
        return true;
    }

    @Override
    protected final void bind() {
        T it = item;
        // Without an item, bindRow is not called and the views keep their last contents.
        if (it != null) {
            bindRow(it);
        }
    }

    protected abstract void bindRow(@NonNull T item);

    /** The button shows with the given label. */
    protected void showButton(int labelRes) {
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(labelRes);
    }
}
