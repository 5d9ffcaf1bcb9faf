/*
 * Base binding exposing a search autocomplete field and two variables, the search text and an
 * InsurancePayerViewModel, whose setters are left abstract.
 */
package elroro.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.ViewDataBinding;

import elroro.payment.InsurancePayerViewModel;

public abstract class SearchSuggestionBinding extends ViewDataBinding {

    public final AppCompatAutoCompleteTextView edtSearch;

    public String mSearchText;
    public InsurancePayerViewModel mViewModel;

    public SearchSuggestionBinding(Object bindingComponent, View root,
            int localFieldCount, AppCompatAutoCompleteTextView edtSearch) {
        super(bindingComponent, root, localFieldCount);
        this.edtSearch = edtSearch;
    }

    public abstract void setSearchText(String SearchText);

    public abstract void setViewModel(InsurancePayerViewModel ViewModel);
}
