/*
 * Builds the binding object for an inflated view, covering seventeen layouts. The layout resource
 * id is first narrowed to a local number from 1 to 17 through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag must then equal the single tag string accepted for that layout before the matching
 * binding class is constructed. getLayoutId works in the other direction, from tag string to
 * resource id, through InnerLayoutIdLookup, while convertBrIdToString reads names from BrNameMap.
 * collectDependencies adds one mapper from the library's base adapters, and all three static
 * tables are filled once in class initialisers and only read by these methods.
 */
package org.elroro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.elroro.databinding.BxFragmentVirtualVisitBindingImpl;
import org.elroro.databinding.BxLayoutMessageItemLocalBindingImpl;
import org.elroro.databinding.BxLayoutVirtualVisitCallBindingImpl;
import org.elroro.databinding.BxLayoutVirtualVisitChatBindingImpl;
import org.elroro.databinding.BxLayoutWaitingRoomBindingImpl;
import org.elroro.databinding.ElroroNetworkDisconnectErrorDialogBindingImpl;
import org.elroro.databinding.ElroroTytocareAuthorizeLocationPermissionsBindingImpl;
import org.elroro.databinding.ElroroTytocareBottomsheetBindingImpl;
import org.elroro.databinding.ElroroTytocareButtonLayoutBindingImpl;
import org.elroro.databinding.ElroroTytocareExplanationBindingImpl;
import org.elroro.databinding.ElroroTytocareInputPasswordBindingImpl;
import org.elroro.databinding.ElroroTytocareInputSsidBindingImpl;
import org.elroro.databinding.ElroroTytocareLoadingBindingImpl;
import org.elroro.databinding.ElroroTytocareQrCodeBindingImpl;
import org.elroro.databinding.LayoutMessageItemLocalBindingImpl;
import org.elroro.databinding.LayoutMessageItemRemoteBindingImpl;
import org.elroro.databinding.LayoutReconnectionDialogBindingImpl;

/**
 * Has no instance fields; each method reads only the static tables, so any instance answers the
 * same way as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not one of these seventeen, which the check in getDataBinder
   * relies on.
   */
  private static final int LAYOUT_BXFRAGMENTVIRTUALVISIT = 1;

  private static final int LAYOUT_BXLAYOUTMESSAGEITEMLOCAL = 2;

  private static final int LAYOUT_BXLAYOUTVIRTUALVISITCALL = 3;

  private static final int LAYOUT_BXLAYOUTVIRTUALVISITCHAT = 4;

  private static final int LAYOUT_BXLAYOUTWAITINGROOM = 5;

  private static final int LAYOUT_DEXCARENETWORKDISCONNECTERRORDIALOG = 6;

  private static final int LAYOUT_DEXCARETYTOCAREAUTHORIZELOCATIONPERMISSIONS = 7;

  private static final int LAYOUT_DEXCARETYTOCAREBOTTOMSHEET = 8;

  private static final int LAYOUT_DEXCARETYTOCAREBUTTONLAYOUT = 9;

  private static final int LAYOUT_DEXCARETYTOCAREEXPLANATION = 10;

  private static final int LAYOUT_DEXCARETYTOCAREINPUTPASSWORD = 11;

  private static final int LAYOUT_DEXCARETYTOCAREINPUTSSID = 12;

  private static final int LAYOUT_DEXCARETYTOCARELOADING = 13;

  private static final int LAYOUT_DEXCARETYTOCAREQRCODE = 14;

  private static final int LAYOUT_LAYOUTMESSAGEITEMLOCAL = 15;

  private static final int LAYOUT_LAYOUTMESSAGEITEMREMOTE = 16;

  /**
   * 17 is both the highest local number and the table size. A new layout needs the next number, a
   * put below, a case in the switch and a tag entry in InnerLayoutIdLookup; if any one of these is
   * left out, that layout gets null, 0 or an exception.
   */
  private static final int LAYOUT_LAYOUTRECONNECTIONDIALOG = 17;

  /**
   * The keys are R.layout resource ids and the values are local numbers; the capacity 17 only
   * presizes the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each resource id gets a distinct local number. If two layouts shared a number, both would
    // reach the same switch case, and the one whose tag does not match would always throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bx_fragment_virtual_visit, LAYOUT_BXFRAGMENTVIRTUALVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bx_layout_message_item_local, LAYOUT_BXLAYOUTMESSAGEITEMLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bx_layout_virtual_visit_call, LAYOUT_BXLAYOUTVIRTUALVISITCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bx_layout_virtual_visit_chat, LAYOUT_BXLAYOUTVIRTUALVISITCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bx_layout_waiting_room, LAYOUT_BXLAYOUTWAITINGROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_network_disconnect_error_dialog, LAYOUT_DEXCARENETWORKDISCONNECTERRORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_authorize_location_permissions, LAYOUT_DEXCARETYTOCAREAUTHORIZELOCATIONPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_bottomsheet, LAYOUT_DEXCARETYTOCAREBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_button_layout, LAYOUT_DEXCARETYTOCAREBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_explanation, LAYOUT_DEXCARETYTOCAREEXPLANATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_input_password, LAYOUT_DEXCARETYTOCAREINPUTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_input_ssid, LAYOUT_DEXCARETYTOCAREINPUTSSID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_loading, LAYOUT_DEXCARETYTOCARELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.elroro_tytocare_qr_code, LAYOUT_DEXCARETYTOCAREQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_item_local, LAYOUT_LAYOUTMESSAGEITEMLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_item_remote, LAYOUT_LAYOUTMESSAGEITEMREMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reconnection_dialog, LAYOUT_LAYOUTRECONNECTIONDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call holding a single base-adapters mapper; the 1 is only the
    // initial capacity.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids not in BrNameMap give null, e.g. 7 gives "loading", while 22 or any negative id gives
    // null.
    String tmpBrId = BrNameMap.brNamesById.get(localId);
    if(tmpBrId != null) {
      return tmpBrId;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For an unknown resource id, such as a layout of another module, SparseIntArray.get yields 0,
    // and the method skips straight to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is fetched only for known layouts. A missing tag throws before the switch, because
      // without it no case can confirm which binding class fits the view.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/" plus the layout name plus "_0". Any other
      // non-null tag throws IllegalArgumentException, and the message includes the value received,
      // so a mismatch is visible in the stack trace.
      switch(localizedLayoutId) {
        case  LAYOUT_BXFRAGMENTVIRTUALVISIT: {
          if("layout/bx_fragment_virtual_visit_0".equals(tag)) {
            return new BxFragmentVirtualVisitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bx_fragment_virtual_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_BXLAYOUTMESSAGEITEMLOCAL: {
          if("layout/bx_layout_message_item_local_0".equals(tag)) {
            return new BxLayoutMessageItemLocalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bx_layout_message_item_local is invalid. Received: " + tag);
        }
        case  LAYOUT_BXLAYOUTVIRTUALVISITCALL: {
          if("layout/bx_layout_virtual_visit_call_0".equals(tag)) {
            return new BxLayoutVirtualVisitCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bx_layout_virtual_visit_call is invalid. Received: " + tag);
        }
        case  LAYOUT_BXLAYOUTVIRTUALVISITCHAT: {
          if("layout/bx_layout_virtual_visit_chat_0".equals(tag)) {
            return new BxLayoutVirtualVisitChatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bx_layout_virtual_visit_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_BXLAYOUTWAITINGROOM: {
          if("layout/bx_layout_waiting_room_0".equals(tag)) {
            return new BxLayoutWaitingRoomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bx_layout_waiting_room is invalid. Received: " + tag);
        }
        // The local constant names in this and the following cases differ from their layout names,
        // but only their numeric values matter to the switch.
        case  LAYOUT_DEXCARENETWORKDISCONNECTERRORDIALOG: {
          if("layout/elroro_network_disconnect_error_dialog_0".equals(tag)) {
            return new ElroroNetworkDisconnectErrorDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_network_disconnect_error_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREAUTHORIZELOCATIONPERMISSIONS: {
          if("layout/elroro_tytocare_authorize_location_permissions_0".equals(tag)) {
            return new ElroroTytocareAuthorizeLocationPermissionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_authorize_location_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREBOTTOMSHEET: {
          if("layout/elroro_tytocare_bottomsheet_0".equals(tag)) {
            return new ElroroTytocareBottomsheetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREBUTTONLAYOUT: {
          if("layout/elroro_tytocare_button_layout_0".equals(tag)) {
            return new ElroroTytocareButtonLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREEXPLANATION: {
          if("layout/elroro_tytocare_explanation_0".equals(tag)) {
            return new ElroroTytocareExplanationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_explanation is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREINPUTPASSWORD: {
          if("layout/elroro_tytocare_input_password_0".equals(tag)) {
            return new ElroroTytocareInputPasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_input_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREINPUTSSID: {
          if("layout/elroro_tytocare_input_ssid_0".equals(tag)) {
            return new ElroroTytocareInputSsidBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_input_ssid is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCARELOADING: {
          if("layout/elroro_tytocare_loading_0".equals(tag)) {
            return new ElroroTytocareLoadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DEXCARETYTOCAREQRCODE: {
          if("layout/elroro_tytocare_qr_code_0".equals(tag)) {
            return new ElroroTytocareQrCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for elroro_tytocare_qr_code is invalid. Received: " + tag);
        }
        // layout_message_item_local and bx_layout_message_item_local are separate layouts with
        // their own numbers, 15 and 2, and their own binding classes. The layout id and the tag
        // together decide which one is built.
        case  LAYOUT_LAYOUTMESSAGEITEMLOCAL: {
          if("layout/layout_message_item_local_0".equals(tag)) {
            return new LayoutMessageItemLocalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_message_item_local is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMESSAGEITEMREMOTE: {
          if("layout/layout_message_item_remote_0".equals(tag)) {
            return new LayoutMessageItemRemoteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_message_item_remote is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECONNECTIONDIALOG: {
          if("layout/layout_reconnection_dialog_0".equals(tag)) {
            return new LayoutReconnectionDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_reconnection_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in the table; for a listed layout the switch either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, only the first view's tag is checked, and a null tag throws. No branch
    // here builds a binding, so whenever the method returns, whatever the tag, the result is null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag produces, so 0 is the single "no layout"
    // answer.
    if (tag == null) {
      return 0;
    }
    // A missing key gives a null Integer, which is turned into 0 rather than unboxed into a
    // NullPointerException. E.g. "layout/elroro_tytocare_loading_0" gives
    // R.layout.elroro_tytocare_loading, while the same string without "_0" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys are the exact strings getDataBinder compares tags against, so a tag it accepts
     * resolves here to the resource id that keys INTERNAL_LAYOUT_ID_LOOKUP. The seventeen entries
     * match the seventeen cases one for one.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/bx_fragment_virtual_visit_0", R.layout.bx_fragment_virtual_visit);
      sKeys.put("layout/bx_layout_message_item_local_0", R.layout.bx_layout_message_item_local);
      sKeys.put("layout/bx_layout_virtual_visit_call_0", R.layout.bx_layout_virtual_visit_call);
      sKeys.put("layout/bx_layout_virtual_visit_chat_0", R.layout.bx_layout_virtual_visit_chat);
      sKeys.put("layout/bx_layout_waiting_room_0", R.layout.bx_layout_waiting_room);
      sKeys.put("layout/elroro_network_disconnect_error_dialog_0", R.layout.elroro_network_disconnect_error_dialog);
      sKeys.put("layout/elroro_tytocare_authorize_location_permissions_0", R.layout.elroro_tytocare_authorize_location_permissions);
      sKeys.put("layout/elroro_tytocare_bottomsheet_0", R.layout.elroro_tytocare_bottomsheet);
      sKeys.put("layout/elroro_tytocare_button_layout_0", R.layout.elroro_tytocare_button_layout);
      sKeys.put("layout/elroro_tytocare_explanation_0", R.layout.elroro_tytocare_explanation);
      sKeys.put("layout/elroro_tytocare_input_password_0", R.layout.elroro_tytocare_input_password);
      sKeys.put("layout/elroro_tytocare_input_ssid_0", R.layout.elroro_tytocare_input_ssid);
      sKeys.put("layout/elroro_tytocare_loading_0", R.layout.elroro_tytocare_loading);
      sKeys.put("layout/elroro_tytocare_qr_code_0", R.layout.elroro_tytocare_qr_code);
      sKeys.put("layout/layout_message_item_local_0", R.layout.layout_message_item_local);
      sKeys.put("layout/layout_message_item_remote_0", R.layout.layout_message_item_remote);
      sKeys.put("layout/layout_reconnection_dialog_0", R.layout.layout_reconnection_dialog);
    }
  }

  public static class BrNameMap {
    /**
     * Holds 22 names under ids 0 to 21 with no gaps; the capacity 22 equals the number of puts
     * below.
     */
    public static final SparseArray<String> brNamesById = new SparseArray<String>(22);

    static {
      // Id 0 keeps the name _all, the library's id for every property; from 1 onward the names run
      // in alphabetical order, one per id.
      brNamesById.put(0, "_all");
      brNamesById.put(1, "bottomSheetPrimaryButtonEnabled");
      brNamesById.put(2, "bottomSheetPrimaryButtonText");
      brNamesById.put(3, "bottomSheetSecondaryButtonText");
      brNamesById.put(4, "bottomSheetTitle");
      brNamesById.put(5, "callViewVisible");
      brNamesById.put(6, "chatViewVisible");
      brNamesById.put(7, "loading");
      brNamesById.put(8, "localVideoExpanded");
      brNamesById.put(9, "message");
      brNamesById.put(10, "name");
      brNamesById.put(11, "remoteMessage");
      brNamesById.put(12, "showSpinnerProgress");
      brNamesById.put(13, "time");
      brNamesById.put(14, "tytoButtonText");
      brNamesById.put(15, "tytoCareInformationLink");
      brNamesById.put(16, "tytoCareViewModel");
      brNamesById.put(17, "tytoEnabled");
      brNamesById.put(18, "viewModel");
      brNamesById.put(19, "waitingRoomVisible");
      brNamesById.put(20, "wifiPassword");
      brNamesById.put(21, "wifiSSID");
    }
  }
}
