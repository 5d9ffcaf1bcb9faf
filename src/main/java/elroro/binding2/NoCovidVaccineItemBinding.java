/*
 * Abstract binding for the no-vaccine list item layout, holding one text view and the current
 * ItemModel in mItem, which getItem returns. Subclasses store the model, and the inflate overloads
 * create an instance from the layout.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.vaccine.ItemModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class NoCovidVaccineItemBinding extends ViewDataBinding {
  /**
   * Stays null until a subclass assigns it, and getItem returns null in that case.
   */
  public ItemModel mItem;

  public final TextView text;

  public NoCovidVaccineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  public ItemModel getItem() {
    return mItem;
  }

  /**
   * This form passes the result of elroro.r3.d.d() as the component of the deprecated overload.
   */
  public static NoCovidVaccineItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, elroro.r3.d.d());
  }

  @Deprecated
  public static NoCovidVaccineItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // The parent and attach flag are passed straight through, so with attachToParent true the root
    // is added to parent during inflation.
    return ViewDataBinding.<NoCovidVaccineItemBinding>inflateInternal(inflater, R.layout.bx_list_item_no_covid_vaccine, parent, attachToParent, component);
  }

}
