/*
 * Abstract data binding for the bx_tabs_row_layout layout that carries a TitledItem view model
 * with a getter. The three-argument inflate uses DataBindingUtil's default component and delegates
 * to the four-argument one, which inflates through ViewDataBinding.inflateInternal.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingUtil;
import elroro.viewmodel2.TitledItem;

import providence.nassau.mobile.providencehealth.R;

/**
 * The Class TabsRowBinding.
 */
public abstract class TabsRowBinding extends ViewDataBinding {

  /**
   * Has no setter in this class and stays null until assigned.
   */
  public TitledItem viewModel;


  public TabsRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public TitledItem getViewModel() {
    return viewModel;
  }

  public static TabsRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabsRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    return ViewDataBinding.<TabsRowBinding>inflateInternal(inflater, R.layout.bx_tabs_row_layout, root, attachToRoot, bindingComponent);
  }
}
