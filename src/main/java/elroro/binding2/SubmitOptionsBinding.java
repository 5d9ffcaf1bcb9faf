/*
 * Groups a place-autocomplete header binding and four typed-input option bindings, each a nested
 * binding of an included layout, under one AddressSource that arrives through the abstract
 * setViewModel.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.address.AddressSource;

public abstract class SubmitOptionsBinding extends ViewDataBinding {
    public final InputTypedBinding firstOption;
    public final InputTypedBinding fourthOption;
    public final PlacesAutocompleteBinding headerView;
    public final InputTypedBinding secondOption;
    public final InputTypedBinding thirdOption;
    public AddressSource viewModel;

    public abstract void setViewModel(AddressSource addressSource);

    /**
     * Stores the nested bindings in the order header, then first to fourth option.
     */
    public SubmitOptionsBinding(Object bindingComponent, View root, int localFieldCount, PlacesAutocompleteBinding headerView, InputTypedBinding firstOption, InputTypedBinding secondOption, InputTypedBinding thirdOption, InputTypedBinding fourthOption) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
    }
}
