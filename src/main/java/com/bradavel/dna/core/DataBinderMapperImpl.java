/*
 * Binds this module's single layout, placeholder_for_viewmodel, and names its 23 binding-variable
 * IDs. getDataBinder looks up the layout resource ID in INTERNAL_LAYOUT_ID_LOOKUP to get local ID
 * 1, then checks the root view's tag before creating PlaceholderForViewmodelBindingImpl.
 * getLayoutId goes the other way, from the tag string back to the resource ID, and
 * convertBrIdToString turns IDs 0-22 into names.
 */
package com.bradavel.dna.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.binding.PlaceholderForViewmodelBindingImpl;
import elroro.databinding.DataBinderMapper;
import elroro.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // Local ID 1 is the case label in getDataBinder, so changing one requires changing the other,
    // or the switch finds no case and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.placeholder_for_viewmodel, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // The tag must match exactly. Any other non-null tag on this layout throws an
          // IllegalArgumentException that names the tag, instead of returning null.
          if ("layout/placeholder_for_viewmodel_0".equals(tag)) {
            return new PlaceholderForViewmodelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for placeholder_for_viewmodel is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // This overload builds no binding even for the placeholder layout: once the first tag is
      // non-null it returns null.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The tag "layout/placeholder_for_viewmodel_0" returns R$layout.placeholder_for_viewmodel; any
    // other tag, or null, returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 20 gives "viewModel", while 23 or any other ID outside 0-22 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Capacity 23 equals the number of entries, IDs 0-22.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "addressLine2");
      sKeys.put(2, "city");
      sKeys.put(3, "countString");
      sKeys.put(4, "errorMessage");
      sKeys.put(5, "formattedPasswordSpecs");
      sKeys.put(6, "inputType");
      sKeys.put(7, "maxLength");
      sKeys.put(8, "noSsnAvailableChecked");
      sKeys.put(9, "selected");
      sKeys.put(10, "showBadge");
      sKeys.put(11, "showErrorMessage");
      sKeys.put(12, "state");
      sKeys.put(13, "streetAddress");
      sKeys.put(14, "textToDisplay");
      sKeys.put(15, "textWatcher");
      sKeys.put(16, "valid");
      sKeys.put(17, "validationIconSupport");
      sKeys.put(18, "validationImageSource");
      sKeys.put(19, "value");
      sKeys.put(20, "viewModel");
      sKeys.put(21, "visibilityState");
      sKeys.put(22, "zipCode");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/placeholder_for_viewmodel_0", R$layout.placeholder_for_viewmodel);
    }
  }
}
