/*
 * Fills one clinic row from a BaseRetailViewModel. setItem(), or setVariable with BR.item, stores
 * the item and registers it in observable slot 0, which marks the binding dirty and requests a
 * rebind. A property change on the item also marks it dirty. The rebind then calls bind(), which
 * copies the four texts. With no item, bind() returns and leaves the views as they were.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.retail.viewModel.BaseRetailViewModel;

/**
 * Binding of bx_list_item_clinic (a row of the all-clinics list): number, name, address, distance.
 */
public class ListItemClinicBinding extends ObservingBinding {
    @NonNull
    public final TextView txtIndex;
    @NonNull
    public final TextView txtClinicName;
    @NonNull
    public final TextView txtAddress;
    @NonNull
    public final TextView txtDistance;
    @Nullable
    private BaseRetailViewModel item;

    public ListItemClinicBinding(@NonNull View root) {
        super(root, 1);
        txtIndex = root.findViewById(R.id.txtIndex);
        txtClinicName = root.findViewById(R.id.txtClinicName);
        txtAddress = root.findViewById(R.id.txtAddress);
        txtDistance = root.findViewById(R.id.txtDistance);
    }

    @NonNull
    public static ListItemClinicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ListItemClinicBinding(inflateLayout(inflater, R.layout.bx_list_item_clinic, parent, attachToParent));
    }

    @Nullable
    public BaseRetailViewModel getItem() {
        return item;
    }

    public void setItem(@Nullable BaseRetailViewModel item) {
        this.item = item;
        observe(0, item);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, so the caller knows it was not taken. A value of
        // another type for BR.item throws ClassCastException.
        if (variableId != BR.item) {
            return false;
        }
        setItem((BaseRetailViewModel) variable);
        return true;
    }

    @Override
    protected void bind() {
        BaseRetailViewModel it = item;
        if (it == null) {
            return;
        }
        // setText writes an empty string for a null value and skips any view whose text already
        // matches.
        setText(txtIndex, it.getIndexText());
        setText(txtClinicName, it.getName());
        setText(txtAddress, it.getAddress());
        setText(txtDistance, it.getDistance());
    }
}
