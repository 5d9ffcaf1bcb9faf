/*
 * Maps data binding layout IDs and binding-variable IDs for this module, but registers no layouts
 * of its own. Both layout lookups are left empty here, so the binder methods end with null and
 * getLayoutId ends with 0. Its real content is the table of binding-variable names read by
 * convertBrIdToString. collectDependencies links it to the base adapters mapper and to the
 * com.bradavel.dna.core mapper, which does own a layout.
 */
package com.bradavel.dashboardbasemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBinderMapper;
import elroro.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a global layout resource ID to a small local ID. Nothing is put into it here, so get
   * returns SparseIntArray's default of 0 for any layoutId.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, and a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bradavel.dna.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A result of 0 means the layout is not owned by this module. Only a positive local ID
    // triggers the tag check, and even then no binding is built.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] below is only read from a
    // non-empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is not inspected.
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
    // A missing key gives null, which becomes 0 instead of failing with a NullPointerException on
    // unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for IDs outside 0-42. For example, convertBrIdToString(37)
    // gives "viewModel" and convertBrIdToString(43) gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * IDs 0-42 are the names after "_all" in sorted order, and the capacity equals the entry
     * count. The same name can have a different ID in another module, e.g. city is 8 here but 2 in
     * com.bradavel.dna.core.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(43);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "addressLine2");
      sKeys.put(2, "bottomSheetPrimaryButtonEnabled");
      sKeys.put(3, "bottomSheetPrimaryButtonText");
      sKeys.put(4, "bottomSheetSecondaryButtonText");
      sKeys.put(5, "bottomSheetTitle");
      sKeys.put(6, "callViewVisible");
      sKeys.put(7, "chatViewVisible");
      sKeys.put(8, "city");
      sKeys.put(9, "countString");
      sKeys.put(10, "errorMessage");
      sKeys.put(11, "formattedPasswordSpecs");
      sKeys.put(12, "inputType");
      sKeys.put(13, "loading");
      sKeys.put(14, "localVideoExpanded");
      sKeys.put(15, "maxLength");
      sKeys.put(16, "message");
      sKeys.put(17, "name");
      sKeys.put(18, "noSsnAvailableChecked");
      sKeys.put(19, "remoteMessage");
      sKeys.put(20, "selected");
      sKeys.put(21, "showBadge");
      sKeys.put(22, "showErrorMessage");
      sKeys.put(23, "showSpinnerProgress");
      sKeys.put(24, "state");
      sKeys.put(25, "streetAddress");
      sKeys.put(26, "textToDisplay");
      sKeys.put(27, "textWatcher");
      sKeys.put(28, "time");
      sKeys.put(29, "tytoButtonText");
      sKeys.put(30, "tytoCareInformationLink");
      sKeys.put(31, "tytoCareViewModel");
      sKeys.put(32, "tytoEnabled");
      sKeys.put(33, "valid");
      sKeys.put(34, "validationIconSupport");
      sKeys.put(35, "validationImageSource");
      sKeys.put(36, "value");
      sKeys.put(37, "viewModel");
      sKeys.put(38, "visibilityState");
      sKeys.put(39, "waitingRoomVisible");
      sKeys.put(40, "wifiPassword");
      sKeys.put(41, "wifiSSID");
      sKeys.put(42, "zipCode");
    }
  }

  /**
   * Tag-to-layout-ID table read by getLayoutId; it is created empty and is not filled in this
   * class.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
