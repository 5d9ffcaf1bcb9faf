/*
 * Abstract data-binding holder for a single address field. It references a places-autocomplete
 * text view and declares setters for the input text and the ValidatedTextField model, which a
 * subclass implements.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

import elroro.validation.ValidatedTextField;

public abstract class PlacesAutocompleteBinding extends ViewDataBinding {

    public final PlacesAutocompleteTextView addressInput;
    public String inputText;
    public ValidatedTextField viewModel;

    public PlacesAutocompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
        PlacesAutocompleteTextView addressInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressInput = addressInput;
    }

    public abstract void setInputText(String inputText);

    public abstract void setViewModel(ValidatedTextField viewModel);
}
