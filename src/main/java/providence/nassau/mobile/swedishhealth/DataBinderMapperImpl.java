/*
 * Maps Android layout resources to the ViewDataBinding objects that wrap their inflated root
 * views, and maps bindable-property ids to their names. A layout resource id is first turned into
 * a dense code from 1 to 88 by the static layoutIdToCode table. getDataBinder splits those codes
 * into blocks of 50 and hands each block to one of two switch methods, which check the root view's
 * tag string and construct the matching binding class. The nested InnerLayoutIdLookup table runs
 * the other way, from tag string back to resource id, and InnerBrLookup turns numeric property ids
 * into names. collectDependencies supplies further mappers from other packages, and all tables are
 * filled once, in static initializers.
 */
package providence.nassau.mobile.swedishhealth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.binding2.AddressAutocompleteBinding;
import elroro.binding2.AddressFormBinding;
import elroro.binding2.AppointmentTypeListBinding;
import elroro.binding2.AutoCompleteInputBinding;
import elroro.binding2.BannerBinding;
import elroro.binding2.BannerCloseBinding;
import elroro.binding2.CalendarInputBinding;
import elroro.binding2.CardPaymentBindingImpl;
import elroro.binding2.CardTitleBindingImpl;
import elroro.binding2.CardUploadBindingImpl;
import elroro.binding2.CheckboxFormBinding;
import elroro.binding2.ChangePasswordBinding2;
import elroro.binding2.ClickableInputBinding;
import elroro.binding2.ClickableTextInputBinding;
import elroro.binding2.ClinicCardBinding;
import elroro.binding2.ClinicDetailsBinding;
import elroro.binding2.ClinicListItemBindingImpl;
import elroro.binding2.ConsentCheckboxBinding;
import elroro.binding2.CovidVaccineQuestionBindingImpl;
import elroro.binding2.DashboardBinding;
import elroro.binding2.DashboardSubtitleBindingImpl;
import elroro.binding2.DirectionsBindingImpl;
import elroro.binding2.DropdownInputBinding;
import elroro.binding2.EditReasonForVisitBinding;
import elroro.binding2.FlutterDashboardBindingImpl;
import elroro.binding2.ForgotCredentialsBindingImpl;
import elroro.binding2.FormFieldBinding;
import elroro.binding2.FragmentOutageBindingImpl;
import elroro.binding2.FragmentVaccinationResourcesBindingImpl;
import elroro.binding2.FrameTextBindingImpl;
import elroro.binding2.GeneralOutageBinding;
import elroro.binding2.InsuranceInputBinding;
import elroro.binding2.InterstitialBinding;
import elroro.binding2.LandingBindingImpl;
import elroro.binding2.LayoutInputTypedBinding;
import elroro.binding2.LinearLayoutBindingImpl;
import elroro.binding2.ListItemAppointmentTypeBinding;
import elroro.binding2.ListItemBinding;
import elroro.binding2.ListItemVisitSummaryPaymentInfoSelfPayCardBinding;
import elroro.binding2.LockScreenBinding;
import elroro.binding2.LoginFormBinding;
import elroro.binding2.MapClinicsBinding;
import elroro.binding2.MemberCardBinding;
import elroro.binding2.MenuBindingImpl;
import elroro.binding2.MyChartActivityBinding;
import elroro.binding2.NoCovidVaccineItemBindingImpl;
import elroro.binding2.NoteToPatientBindingImpl;
import elroro.binding2.OptionsBindingImpl;
import elroro.binding2.OptionsMenuItemBinding;
import elroro.binding2.ParentInformationBinding;
import elroro.binding2.PatientInfoBindingImpl;
import elroro.binding2.PatientInformationBindingImpl;
import elroro.binding2.PatientInformationParentInputBinding;
import elroro.binding2.PatientInformationSomeoneElseBinding;
import elroro.binding2.PaymentDueBindingImpl;
import elroro.binding2.PaymentInfoBinding;
import elroro.binding2.PaymentInformationBinding;
import elroro.binding2.PdfViewBindingImpl;
import elroro.binding2.PecTimingsBinding;
import elroro.binding2.ProfileBinding2;
import elroro.binding2.ProgressBarBinding;
import elroro.binding2.ProgressWebBindingImpl;
import elroro.binding2.RadioButtonBinding2;
import elroro.binding2.RadioOptionBinding;
import elroro.binding2.RegionBusyBinding;
import elroro.binding2.RegionPickerBinding;
import elroro.binding2.ReasonForVisitBindingImpl;
import elroro.binding2.ReportProblemBinding;
import elroro.binding2.RetailClinicBinding;
import elroro.binding2.SandboxSettingsBinding;
import elroro.binding2.SwipeButtonBindingImpl;
import elroro.binding2.TextInputBindingImpl;
import elroro.binding2.TextInputBinding4;
import elroro.binding2.TextInputFieldBindingImpl;
import elroro.binding2.VaccinationCardBindingImpl;
import elroro.binding2.VaccinationSmallTitleCardBinding;
import elroro.binding2.VideoContainerBinding;
import elroro.binding2.VirtualOutOfHoursBinding;
import elroro.binding2.VirtualVisitRatingBinding;
import elroro.binding2.VisitCostBinding;
import elroro.binding2.VisitDashboardBinding;
import elroro.binding2.VisitSummaryBindingImpl;
import elroro.binding2.VisitSummaryBindingImpl2;
import elroro.binding2.VisitSummaryItemBinding;
import elroro.binding2.VirtualOutOfStateBinding;
import elroro.binding2.WebContentBindingImpl;
import elroro.binding2.WebViewBindingImpl;
import elroro.binding2.WebViewFragmentBindingImpl;
import elroro.databinding.DataBinderMapper;
import elroro.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import providence.nassau.mobile.providencehealth.R;

/**
 * Three structures here must agree with each other: layoutIdToCode (resource id to code), the
 * cases of the two create...GroupBinding methods (code plus tag to binding), and
 * InnerLayoutIdLookup (tag to resource id). Adding or removing a layout means touching all three.
 * A layout that has a code but no switch case makes getDataBinder return null instead of a binding
 * or an exception, which is easy to miss.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource id to code 1..88. SparseIntArray.get returns 0 for a missing key and no entry uses 0,
   * so 0 doubles as the "not a layout of this mapper" answer in getDataBinder. The argument 88 is
   * only the initial capacity; it equals the number of put calls below, so the backing arrays need
   * not grow while the static block runs.
   */
  public static final SparseIntArray layoutIdToCode = new SparseIntArray(88);

  static {
    // Codes follow the alphabetical order of the layout names, so bx_activity_main sorts first and
    // gets 1. Codes must be unique and contiguous, because the switch cases in the two create
    // methods and the (code - 1) / 50 grouping in getDataBinder are written against exactly these
    // numbers.
    layoutIdToCode.put(R.layout.bx_activity_main, 1);
    layoutIdToCode.put(R.layout.bx_bottom_sheet_retail, 2);
    layoutIdToCode.put(R.layout.bx_dashboard_layout, 3);
    layoutIdToCode.put(R.layout.bx_flutter_dashboard_layout, 4);
    layoutIdToCode.put(R.layout.bx_fragment_dashboard, 5);
    layoutIdToCode.put(R.layout.bx_fragment_debug_setting, 6);
    layoutIdToCode.put(R.layout.bx_fragment_lockscreen, 7);
    layoutIdToCode.put(R.layout.bx_fragment_more_info, 8);
    layoutIdToCode.put(R.layout.bx_fragment_outage, 9);
    layoutIdToCode.put(R.layout.bx_fragment_patient_information, 10);
    layoutIdToCode.put(R.layout.bx_fragment_patient_information_parent, 11);
    layoutIdToCode.put(R.layout.bx_fragment_patient_information_someone_else, 12);
    layoutIdToCode.put(R.layout.bx_fragment_payment_information, 13);
    layoutIdToCode.put(R.layout.bx_fragment_payment_information_insurance, 14);
    layoutIdToCode.put(R.layout.bx_fragment_payment_information_insurance_cards, 15);
    layoutIdToCode.put(R.layout.bx_fragment_payment_information_self_pay, 16);
    layoutIdToCode.put(R.layout.bx_fragment_payment_information_self_pay_card, 17);
    layoutIdToCode.put(R.layout.bx_fragment_payment_information_service_key, 18);
    layoutIdToCode.put(R.layout.bx_fragment_profile, 19);
    // Each code is tied to one case label; renumbering an entry here without moving its case sends
    // the view to the wrong binding class or to a tag mismatch exception.
    layoutIdToCode.put(R.layout.bx_fragment_reason_for_visit, 20);
    layoutIdToCode.put(R.layout.bx_fragment_retail, 21);
    layoutIdToCode.put(R.layout.bx_fragment_vaccination_resources, 22);
    layoutIdToCode.put(R.layout.bx_fragment_vaccine_appointment_screening, 23);
    layoutIdToCode.put(R.layout.bx_fragment_virtual_landing, 24);
    layoutIdToCode.put(R.layout.bx_fragment_virtual_out_of_hours, 25);
    layoutIdToCode.put(R.layout.bx_fragment_virtual_out_of_state, 26);
    layoutIdToCode.put(R.layout.bx_fragment_virtual_region_busy, 27);
    layoutIdToCode.put(R.layout.bx_fragment_virtual_visit_feedback, 28);
    layoutIdToCode.put(R.layout.bx_fragment_visit_summary, 29);
    layoutIdToCode.put(R.layout.bx_fragment_web_view, 30);
    layoutIdToCode.put(R.layout.bx_fragment_welcome, 31);
    layoutIdToCode.put(R.layout.bx_fragment_youtube_player_layout, 32);
    layoutIdToCode.put(R.layout.bx_general_outage_layout, 33);
    layoutIdToCode.put(R.layout.bx_layout_address, 34);
    layoutIdToCode.put(R.layout.bx_layout_banner, 35);
    layoutIdToCode.put(R.layout.bx_layout_current_location, 36);
    layoutIdToCode.put(R.layout.bx_layout_dashboard_toolbar, 37);
    layoutIdToCode.put(R.layout.bx_layout_facility_details, 38);
    layoutIdToCode.put(R.layout.bx_layout_gender_dropdown, 39);
    layoutIdToCode.put(R.layout.bx_layout_input_address_autocomplete, 40);
    layoutIdToCode.put(R.layout.bx_layout_input_date, 41);
    layoutIdToCode.put(R.layout.bx_layout_input_password, 42);
    layoutIdToCode.put(R.layout.bx_layout_input_region, 43);
    layoutIdToCode.put(R.layout.bx_layout_input_ssn, 44);
    layoutIdToCode.put(R.layout.bx_layout_input_ssn_no_checkbox, 45);
    layoutIdToCode.put(R.layout.bx_layout_input_typed, 46);
    layoutIdToCode.put(R.layout.bx_layout_input_typed_boxed, 47);
    layoutIdToCode.put(R.layout.bx_layout_insurance_input_autocomplete, 48);
    layoutIdToCode.put(R.layout.bx_layout_mychart_forgot_credentials, 49);
    // Code 50 is the last one routed to createFirstGroupBinding, since (50 - 1) / 50 = 0. Moving a
    // layout across this boundary means moving its case between the two switch methods as well.
    layoutIdToCode.put(R.layout.bx_layout_options_menu, 50);
    // Code 51 opens the second group: (51 - 1) / 50 = 1, so its case lives in
    // createSecondGroupBinding.
    layoutIdToCode.put(R.layout.bx_layout_patient_information_parent_existing_demographics, 51);
    layoutIdToCode.put(R.layout.bx_layout_patient_information_parent_input, 52);
    layoutIdToCode.put(R.layout.bx_layout_rating_dropdown, 53);
    layoutIdToCode.put(R.layout.bx_layout_relationship_dropdown, 54);
    layoutIdToCode.put(R.layout.bx_layout_retail_clinic_extra_details, 55);
    layoutIdToCode.put(R.layout.bx_layout_urgent_care_clinic_details, 56);
    layoutIdToCode.put(R.layout.bx_layout_urgent_care_clinic_extra_details, 57);
    layoutIdToCode.put(R.layout.bx_layout_virtual_visit_vaccine_side_effects_banner, 58);
    layoutIdToCode.put(R.layout.bx_list_item_appointment_type, 59);
    layoutIdToCode.put(R.layout.bx_list_item_clinic, 60);
    layoutIdToCode.put(R.layout.bx_list_item_clinic_quick_details, 61);
    layoutIdToCode.put(R.layout.bx_list_item_no_covid_vaccine, 62);
    layoutIdToCode.put(R.layout.bx_list_item_profile_link, 63);
    layoutIdToCode.put(R.layout.bx_list_item_vaccination_bigger_title_card, 64);
    layoutIdToCode.put(R.layout.bx_list_item_vaccination_small_title_card, 65);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_additional_instructions, 66);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_appointment_details, 67);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_patient_information, 68);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_payment_info_insurance, 69);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_payment_info_insurance_cards, 70);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_payment_info_self_pay, 71);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_payment_info_self_pay_card, 72);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_payment_info_service_key, 73);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_reason_for_visit, 74);
    layoutIdToCode.put(R.layout.bx_list_item_visit_summary_virtual_consent, 75);
    layoutIdToCode.put(R.layout.bx_mychart_landing_layout, 76);
    layoutIdToCode.put(R.layout.bx_no_covid_vaccine, 77);
    layoutIdToCode.put(R.layout.bx_options_menu_item, 78);
    layoutIdToCode.put(R.layout.bx_pdf_viewer_layout, 79);
    layoutIdToCode.put(R.layout.bx_row_appointment_card, 80);
    layoutIdToCode.put(R.layout.bx_row_dashboard_empty_card, 81);
    layoutIdToCode.put(R.layout.bx_row_toggle_cancel, 82);
    layoutIdToCode.put(R.layout.bx_tabs_row_layout, 83);
    // Names without the bx_ prefix sort after every bx_ name, so these five layouts take the last
    // codes, 84 to 88.
    layoutIdToCode.put(R.layout.fragment_appointment_type, 84);
    layoutIdToCode.put(R.layout.fragment_change_password, 85);
    layoutIdToCode.put(R.layout.fragment_content_feed_webview, 86);
    layoutIdToCode.put(R.layout.fragment_interstitial_screen, 87);
    // 88 is the highest code; (88 - 1) / 50 = 1 keeps it in the second group. A code of 101 or
    // more would give group 2, which getDataBinder has no case for, so such a layout would always
    // yield null.
    layoutIdToCode.put(R.layout.interstitial_load_fragment, 88);
  }

  /**
   * Turns a layout resource id into a binding for an already inflated root view. Unknown ids give
   * null rather than an exception, so a caller can tell a layout this mapper does not handle
   * (null) apart from a known layout whose view is wrongly tagged (exception).
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 when layoutId is not a key, for example a layout that belongs to another
    // mapper. Despite its name, the variable holds the code 1..88, not a resource id.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    // Rejects the 0 sentinel; every real code is at least 1.
    if(localizedLayoutId > 0) {
      // The tag is read once here and passed on as an Object; a tag that is not a String reaches
      // the group methods and simply fails their equals check, ending in IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported here, with a plain RuntimeException, before any group method
        // runs; a present but wrong tag is instead rejected inside the group method with
        // IllegalArgumentException.
        throw new RuntimeException("view must have a tag");
      }
      // Layout codes are handled in groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Codes 1 to 50: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
        case 0: {
          return createFirstGroupBinding(component, view, localizedLayoutId, tag);
        }
        // Codes 51 to 100 land here: (51 - 1) / 50 = 1 and (88 - 1) / 50 = 1; only 51 to 88 are in
        // use.
        case 1: {
          return createSecondGroupBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layout ids and for codes whose group has no case; a code inside a group
    // but without a case label also ends as null, returned by the group method.
    return null;
  }

  /**
   * Overload for a layout whose binding is given several root views at once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns null before any lookup, which also keeps views[0] below from
    // throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same 0-means-unknown lookup as the single-view overload.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    // An unknown id skips the tag read entirely, so untagged views pass through with a null
    // result.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known and unknown ids alike end here with null unless the tag check above threw.
    return null;
  }

  /**
   * Builds the binding for codes 1 to 50. Each case accepts exactly one tag string, the layout
   * name with a layout/ prefix and a _0 suffix, and constructs one binding class from the given
   * component and view; any other tag throws IllegalArgumentException naming the layout and
   * echoing what was received. The method is public, so a direct caller must pass a code from
   * layoutIdToCode, not a resource id, and a non-null tag to get the messages shown below.
   */
  public final ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Codes outside 1 to 50 match no case and fall through to the null return, so passing a
    // second-group code here yields null without an error.
    switch(localizedLayoutId) {
      // Trace: bx_activity_main maps to code 1 in layoutIdToCode, getDataBinder sends 1 here
      // because (1 - 1) / 50 = 0, and a root tagged layout/bx_activity_main_0 gets the binding
      // constructed just below.
      case 1: {
        // The string literal is the receiver of equals, so a null tag would not throw
        // NullPointerException here; it would fall to the IllegalArgumentException instead.
        if ("layout/bx_activity_main_0".equals(tag)) {
          return new MyChartActivityBinding(component, view);
        }
        // A tag that is present but names a different layout, or ends in a suffix other than _0,
        // is a hard error rather than a null result.
        throw new IllegalArgumentException("The tag for bx_activity_main is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/bx_bottom_sheet_retail_0".equals(tag)) {
          return new WebContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_bottom_sheet_retail is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/bx_dashboard_layout_0".equals(tag)) {
          return new DashboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_dashboard_layout is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/bx_flutter_dashboard_layout_0".equals(tag)) {
          return new FlutterDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_flutter_dashboard_layout is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/bx_fragment_dashboard_0".equals(tag)) {
          // This binding class comes from a different package than the imported ones and is
          // written fully qualified, so it needs no import; the tag rule is the same as for every
          // other case.
          return new com.bradavel.praia_sdk_android.databinding.FragmentDashboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_dashboard is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/bx_fragment_debug_setting_0".equals(tag)) {
          return new SandboxSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_debug_setting is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/bx_fragment_lockscreen_0".equals(tag)) {
          return new LockScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_lockscreen is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/bx_fragment_more_info_0".equals(tag)) {
          return new PecTimingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_more_info is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/bx_fragment_outage_0".equals(tag)) {
          return new FragmentOutageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_outage is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/bx_fragment_patient_information_0".equals(tag)) {
          return new PatientInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_patient_information is invalid. Received: " + tag);
      }
      // Codes 10, 11 and 12 have names sharing a prefix, but equals compares whole strings, so the
      // tag for code 10 never satisfies this case and vice versa.
      case 11: {
        if ("layout/bx_fragment_patient_information_parent_0".equals(tag)) {
          return new ParentInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_patient_information_parent is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/bx_fragment_patient_information_someone_else_0".equals(tag)) {
          return new PatientInformationSomeoneElseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_patient_information_someone_else is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/bx_fragment_payment_information_0".equals(tag)) {
          return new PaymentInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/bx_fragment_payment_information_insurance_0".equals(tag)) {
          return new InsuranceInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_insurance is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/bx_fragment_payment_information_insurance_cards_0".equals(tag)) {
          return new CardUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_insurance_cards is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/bx_fragment_payment_information_self_pay_0".equals(tag)) {
          return new PaymentDueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_self_pay is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/bx_fragment_payment_information_self_pay_card_0".equals(tag)) {
          return new CardPaymentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_self_pay_card is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/bx_fragment_payment_information_service_key_0".equals(tag)) {
          return new LoginFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_service_key is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/bx_fragment_profile_0".equals(tag)) {
          return new ProfileBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_profile is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/bx_fragment_reason_for_visit_0".equals(tag)) {
          return new ReasonForVisitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_reason_for_visit is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/bx_fragment_retail_0".equals(tag)) {
          return new MapClinicsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_retail is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/bx_fragment_vaccination_resources_0".equals(tag)) {
          return new FragmentVaccinationResourcesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_vaccination_resources is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/bx_fragment_vaccine_appointment_screening_0".equals(tag)) {
          return new CovidVaccineQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_vaccine_appointment_screening is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/bx_fragment_virtual_landing_0".equals(tag)) {
          return new LandingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_landing is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/bx_fragment_virtual_out_of_hours_0".equals(tag)) {
          return new VirtualOutOfHoursBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_out_of_hours is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/bx_fragment_virtual_out_of_state_0".equals(tag)) {
          return new VirtualOutOfStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_out_of_state is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/bx_fragment_virtual_region_busy_0".equals(tag)) {
          return new RegionBusyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_region_busy is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/bx_fragment_virtual_visit_feedback_0".equals(tag)) {
          return new VirtualVisitRatingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_visit_feedback is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/bx_fragment_visit_summary_0".equals(tag)) {
          return new VisitSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_visit_summary is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/bx_fragment_web_view_0".equals(tag)) {
          return new WebViewFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_web_view is invalid. Received: " + tag);
      }
      // The binding class is not derived from the layout name: code 31, bx_fragment_welcome,
      // builds a ReportProblemBinding. To find which class a layout uses, read its case rather
      // than inferring it from either name.
      case 31: {
        if ("layout/bx_fragment_welcome_0".equals(tag)) {
          return new ReportProblemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_welcome is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/bx_fragment_youtube_player_layout_0".equals(tag)) {
          return new VideoContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_youtube_player_layout is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/bx_general_outage_layout_0".equals(tag)) {
          return new GeneralOutageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_general_outage_layout is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/bx_layout_address_0".equals(tag)) {
          return new AddressFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_address is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/bx_layout_banner_0".equals(tag)) {
          return new BannerCloseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_banner is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/bx_layout_current_location_0".equals(tag)) {
          return new TextInputFieldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_current_location is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/bx_layout_dashboard_toolbar_0".equals(tag)) {
          return new OptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_dashboard_toolbar is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/bx_layout_facility_details_0".equals(tag)) {
          return new SwipeButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_facility_details is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/bx_layout_gender_dropdown_0".equals(tag)) {
          return new ClickableTextInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_gender_dropdown is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/bx_layout_input_address_autocomplete_0".equals(tag)) {
          return new AddressAutocompleteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_address_autocomplete is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/bx_layout_input_date_0".equals(tag)) {
          return new CalendarInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_date is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/bx_layout_input_password_0".equals(tag)) {
          return new TextInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_password is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/bx_layout_input_region_0".equals(tag)) {
          return new RegionPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_region is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/bx_layout_input_ssn_0".equals(tag)) {
          return new CheckboxFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_ssn is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/bx_layout_input_ssn_no_checkbox_0".equals(tag)) {
          return new FormFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_ssn_no_checkbox is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/bx_layout_input_typed_0".equals(tag)) {
          return new LayoutInputTypedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_typed is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/bx_layout_input_typed_boxed_0".equals(tag)) {
          return new TextInputBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_typed_boxed is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/bx_layout_insurance_input_autocomplete_0".equals(tag)) {
          return new AutoCompleteInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_insurance_input_autocomplete is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/bx_layout_mychart_forgot_credentials_0".equals(tag)) {
          return new ForgotCredentialsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_mychart_forgot_credentials is invalid. Received: " + tag);
      }
      // Last case of this method; code 50 is the upper bound of group 0, while 51 already gives
      // (51 - 1) / 50 = 1.
      case 50: {
        if ("layout/bx_layout_options_menu_0".equals(tag)) {
          return new MenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_options_menu is invalid. Received: " + tag);
      }
    }
    // Reached only when the code has no case here, for example a direct call with 51, or a code
    // added to layoutIdToCode without a matching case.
    return null;
  }

  /**
   * Same contract as createFirstGroupBinding, for codes 51 to 88: one accepted tag per code,
   * IllegalArgumentException on a mismatched tag, and null for a code that has no case.
   */
  public final ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // First code of group 1; this layout name sorts right after bx_layout_options_menu, which
      // holds code 50.
      case 51: {
        if ("layout/bx_layout_patient_information_parent_existing_demographics_0".equals(tag)) {
          return new NoteToPatientBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_patient_information_parent_existing_demographics is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/bx_layout_patient_information_parent_input_0".equals(tag)) {
          return new PatientInformationParentInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_patient_information_parent_input is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/bx_layout_rating_dropdown_0".equals(tag)) {
          return new DropdownInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_rating_dropdown is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/bx_layout_relationship_dropdown_0".equals(tag)) {
          return new ClickableInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_relationship_dropdown is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/bx_layout_retail_clinic_extra_details_0".equals(tag)) {
          return new DirectionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_retail_clinic_extra_details is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/bx_layout_urgent_care_clinic_details_0".equals(tag)) {
          return new ClinicCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_urgent_care_clinic_details is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/bx_layout_urgent_care_clinic_extra_details_0".equals(tag)) {
          return new ClinicDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_urgent_care_clinic_extra_details is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/bx_layout_virtual_visit_vaccine_side_effects_banner_0".equals(tag)) {
          return new BannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_virtual_visit_vaccine_side_effects_banner is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/bx_list_item_appointment_type_0".equals(tag)) {
          return new ListItemAppointmentTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_appointment_type is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/bx_list_item_clinic_0".equals(tag)) {
          return new ClinicListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_clinic is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/bx_list_item_clinic_quick_details_0".equals(tag)) {
          return new RetailClinicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_clinic_quick_details is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/bx_list_item_no_covid_vaccine_0".equals(tag)) {
          return new NoCovidVaccineItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_no_covid_vaccine is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/bx_list_item_profile_link_0".equals(tag)) {
          return new CardTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_profile_link is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/bx_list_item_vaccination_bigger_title_card_0".equals(tag)) {
          return new VaccinationCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_vaccination_bigger_title_card is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/bx_list_item_vaccination_small_title_card_0".equals(tag)) {
          return new VaccinationSmallTitleCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_vaccination_small_title_card is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/bx_list_item_visit_summary_additional_instructions_0".equals(tag)) {
          return new DashboardSubtitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_additional_instructions is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/bx_list_item_visit_summary_appointment_details_0".equals(tag)) {
          return new VisitSummaryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_appointment_details is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/bx_list_item_visit_summary_patient_information_0".equals(tag)) {
          return new PatientInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_patient_information is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/bx_list_item_visit_summary_payment_info_insurance_0".equals(tag)) {
          return new MemberCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_insurance is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/bx_list_item_visit_summary_payment_info_insurance_cards_0".equals(tag)) {
          return new PaymentInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_insurance_cards is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/bx_list_item_visit_summary_payment_info_self_pay_0".equals(tag)) {
          return new VisitCostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_self_pay is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/bx_list_item_visit_summary_payment_info_self_pay_card_0".equals(tag)) {
          return new ListItemVisitSummaryPaymentInfoSelfPayCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_self_pay_card is invalid. Received: " + tag);
      }
      // Code 29 builds VisitSummaryBindingImpl while code 73 builds VisitSummaryBindingImpl2; they
      // are separate classes bound to separate layouts, and swapping them would hand a view to a
      // binding made for another layout.
      case 73: {
        if ("layout/bx_list_item_visit_summary_payment_info_service_key_0".equals(tag)) {
          return new VisitSummaryBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_service_key is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/bx_list_item_visit_summary_reason_for_visit_0".equals(tag)) {
          return new EditReasonForVisitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_reason_for_visit is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/bx_list_item_visit_summary_virtual_consent_0".equals(tag)) {
          return new ConsentCheckboxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_virtual_consent is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/bx_mychart_landing_layout_0".equals(tag)) {
          return new WebViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_mychart_landing_layout is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/bx_no_covid_vaccine_0".equals(tag)) {
          return new FrameTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_no_covid_vaccine is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/bx_options_menu_item_0".equals(tag)) {
          return new OptionsMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_options_menu_item is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/bx_pdf_viewer_layout_0".equals(tag)) {
          return new PdfViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_pdf_viewer_layout is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/bx_row_appointment_card_0".equals(tag)) {
          return new ListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_row_appointment_card is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/bx_row_dashboard_empty_card_0".equals(tag)) {
          return new LinearLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_row_dashboard_empty_card is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/bx_row_toggle_cancel_0".equals(tag)) {
          return new RadioOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_row_toggle_cancel is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/bx_tabs_row_layout_0".equals(tag)) {
          return new RadioButtonBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for bx_tabs_row_layout is invalid. Received: " + tag);
      }
      // From here on the layout names lack the bx_ prefix, and the tags follow suit: the accepted
      // tag is always layout/ plus the exact resource name plus _0, whatever the prefix.
      case 84: {
        if ("layout/fragment_appointment_type_0".equals(tag)) {
          return new AppointmentTypeListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_appointment_type is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new ChangePasswordBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/fragment_content_feed_webview_0".equals(tag)) {
          return new ProgressWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_content_feed_webview is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/fragment_interstitial_screen_0".equals(tag)) {
          return new ProgressBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interstitial_screen is invalid. Received: " + tag);
      }
      // Highest code in use. A layout added after it would take 89, still group 1 by (89 - 1) / 50
      // = 1, so its case belongs in this method up to code 100.
      case 88: {
        if ("layout/interstitial_load_fragment_0".equals(tag)) {
          return new InterstitialBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for interstitial_load_fragment is invalid. Received: " + tag);
      }
    }
    // Same fall-through as the first group: a code with no case here gives null, not an exception.
    return null;
  }

  /**
   * Runs the lookup in the reverse direction from getDataBinder, from a view's tag string to the
   * layout resource id. Example: layout/bx_fragment_profile_0 yields R.layout.bx_fragment_profile;
   * passing that id to getDataBinder gives code 19, and a view carrying the same tag gets a
   * ProfileBinding2.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null maps straight to 0; HashMap.get(null) would also find nothing here, so this only
    // short-circuits the lookup.
    if (tag == null) {
      return 0;
    }
    // Only exact tag strings match; a tag with another suffix or without the layout/ prefix is
    // absent from the map and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // 0 is the "unknown" answer, matching layoutIdToCode's default. Unboxing happens only after
    // the null test, so a missing key cannot cause a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a bindable-property id into its name using InnerBrLookup. SparseArray.get returns
   * null for an id that is not a key, so ids outside 0 to 189 give null; the result is not
   * defaulted to an empty string.
   */
  @Override
  public String convertBrIdToString(int localizedId) {
    // Example: 158 gives title and 0 gives _all.
    String tmpVal = InnerBrLookup.sKeys.get(localizedId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding fresh instances of five other mappers, one of them
   * the AndroidX base adapters mapper. The list order is the order of the add calls below, and a
   * caller may modify it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five add calls, so the list never grows while being filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // No instance is cached; each call allocates all five mappers again.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bradavel.dashboardbasemodule.DataBinderMapperImpl());
    result.add(new com.bradavel.dna.core.DataBinderMapperImpl());
    result.add(new org.elroro.DataBinderMapperImpl());
    result.add(new org.prilenex.messagedeflectionmodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for bindable properties, holding ids 0 to 189 with no gaps. Only
   * convertBrIdToString reads it here. As a nested static class it is initialized on its own first
   * use, not when the outer class is loaded.
   */
  public static class InnerBrLookup {
    /**
     * 190 is the initial capacity and equals the number of entries, ids 0 through 189.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(190);

    static {
      // Id 0 holds _all, which sorts ahead of every lowercase property name because of its leading
      // underscore; from id 1 the names run in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "addressLine2");
      sKeys.put(3, "addressViewModel");
      sKeys.put(4, "applyServiceKeyEnabled");
      sKeys.put(5, "appointmentDetailsViewModel");
      sKeys.put(6, "appointmentDetailsVisibilityState");
      sKeys.put(7, "backCardImage");
      sKeys.put(8, "bannerViewModel");
      sKeys.put(9, "billingAmount");
      sKeys.put(10, "billingAmountTitle");
      sKeys.put(11, "billingNameOnCard");
      sKeys.put(12, "billingNote");
      sKeys.put(13, "boldFriday");
      sKeys.put(14, "boldMonday");
      sKeys.put(15, "boldSaturday");
      sKeys.put(16, "boldSunday");
      sKeys.put(17, "boldThursday");
      sKeys.put(18, "boldTuesday");
      sKeys.put(19, "boldWednesday");
      sKeys.put(20, "bottomSheetPrimaryButtonEnabled");
      sKeys.put(21, "bottomSheetPrimaryButtonText");
      sKeys.put(22, "bottomSheetSecondaryButtonText");
      sKeys.put(23, "bottomSheetTitle");
      sKeys.put(24, "callViewVisible");
      sKeys.put(25, "cardDescription");
      sKeys.put(26, "cardTitle");
      sKeys.put(27, "chatViewVisible");
      sKeys.put(28, "city");
      sKeys.put(29, "clinicAddress");
      sKeys.put(30, "clinicCity");
      sKeys.put(31, "clinicImage");
      sKeys.put(32, "clinicName");
      sKeys.put(33, "clinicPhoneNumber");
      sKeys.put(34, "clinicPosition");
      sKeys.put(35, "clinicTimeSlots");
      sKeys.put(36, "clinicsListVisible");
      sKeys.put(37, "clinicsProgressBarVisible");
      sKeys.put(38, "closedToday");
      sKeys.put(39, "consentGiven");
      sKeys.put(40, "countString");
      sKeys.put(41, "currentVisibleIndex");
      sKeys.put(42, "dataSource");
      sKeys.put(43, "date");
      sKeys.put(44, "dateOfBirth");
      sKeys.put(45, "description");
      sKeys.put(46, "detailsViewModel");
      sKeys.put(47, "displayPosition");
      sKeys.put(48, "distance");
      sKeys.put(49, "email");
      sKeys.put(50, "enableDateSelector");
      sKeys.put(51, "errorMessage");
      sKeys.put(52, "errorMessageViewVisible");
      sKeys.put(53, "existingPatientInformationVisible");
      sKeys.put(54, "expandedSAVisibility");
      sKeys.put(55, "extraDetailsViewModel");
      sKeys.put(56, "extraDetailsVisible");
      sKeys.put(57, "firstName");
      sKeys.put(58, "formattedPasswordSpecs");
      sKeys.put(59, "frontCardImage");
      sKeys.put(60, "gender");
      sKeys.put(61, "hasBiometrics");
      sKeys.put(62, "headerText");
      sKeys.put(63, "hours");
      sKeys.put(64, "icon");
      sKeys.put(65, "image");
      sKeys.put(66, "imageUrl");
      sKeys.put(67, "inputType");
      sKeys.put(68, "inputValid");
      sKeys.put(69, "insurance");
      sKeys.put(70, "insuranceAutocomplete");
      sKeys.put(71, "insuranceInput");
      sKeys.put(72, "itemAdapter");
      sKeys.put(73, "keyAppliedText");
      sKeys.put(74, "lastName");
      sKeys.put(75, "learnMoreVisible");
      sKeys.put(76, "linkText");
      sKeys.put(77, "loading");
      sKeys.put(78, "loadingTiles");
      sKeys.put(79, "loadingVirtualVisit");
      sKeys.put(80, "localVideoExpanded");
      sKeys.put(81, "maxLength");
      sKeys.put(82, "memberId");
      sKeys.put(83, "message");
      sKeys.put(84, "miniErrorIconVisible");
      sKeys.put(85, "myLocationButtonVisible");
      sKeys.put(86, "name");
      sKeys.put(87, "newCost");
      sKeys.put(88, "newCostText");
      sKeys.put(89, "noSsnAvailableChecked");
      sKeys.put(90, "notifyMe");
      sKeys.put(91, "numberOfEnteredCharacters");
      sKeys.put(92, "oldCost");
      sKeys.put(93, "oldCostText");
      sKeys.put(94, "operatedBy");
      sKeys.put(95, "parentSelected");
      sKeys.put(96, "passwordInput");
      sKeys.put(97, "patientCityStateZip");
      sKeys.put(98, "patientName");
      sKeys.put(99, "patientPhone");
      sKeys.put(100, "patientPhoneNumber");
      sKeys.put(101, "patientStreetAddress");
      // Near-identical names still have separate ids: phone (102) and phoneNumber (103) are
      // distinct entries, as are patientPhone (99) and patientPhoneNumber (100), so a lookup must
      // use the exact id.
      sKeys.put(102, "phone");
      sKeys.put(103, "phoneNumber");
      sKeys.put(104, "position");
      sKeys.put(105, "primaryDateOfBirth");
      sKeys.put(106, "primaryFirstName");
      sKeys.put(107, "primaryGender");
      sKeys.put(108, "primaryLastName");
      sKeys.put(109, "progressVisibility");
      sKeys.put(110, "quickDetailsVisible");
      sKeys.put(111, "rating");
      sKeys.put(112, "reasonForVisit");
      sKeys.put(113, "region");
      sKeys.put(114, "relationshipViewModel");
      sKeys.put(115, "remoteMessage");
      sKeys.put(116, "retailFlow");
      sKeys.put(117, "sameLineClinicAddress");
      sKeys.put(118, "selected");
      sKeys.put(119, "selfPayCardInput");
      sKeys.put(120, "selfPayInput");
      sKeys.put(121, "serviceKeyInput");
      sKeys.put(122, "serviceKeyVerified");
      sKeys.put(123, "showBackButton");
      sKeys.put(124, "showBadge");
      sKeys.put(125, "showBanner");
      sKeys.put(126, "showCallClinic");
      sKeys.put(127, "showClinicInfo");
      sKeys.put(128, "showCustomView");
      sKeys.put(129, "showError");
      sKeys.put(130, "showErrorMessage");
      sKeys.put(131, "showFindMe");
      sKeys.put(132, "showFloatingButtons");
      sKeys.put(133, "showGetInline");
      sKeys.put(134, "showImage");
      sKeys.put(135, "showLearnMore");
      sKeys.put(136, "showLoading");
      sKeys.put(137, "showMyChartMessages");
      sKeys.put(138, "showSA");
      sKeys.put(139, "showSpinnerProgress");
      sKeys.put(140, "showTabBar");
      sKeys.put(141, "showTitle");
      sKeys.put(142, "showToolbar");
      sKeys.put(143, "singleLineAddress");
      sKeys.put(144, "someoneElseInsuranceChecked");
      sKeys.put(145, "someoneElseSelected");
      sKeys.put(146, "ssn");
      sKeys.put(147, "startViewVisibility");
      sKeys.put(148, "state");
      sKeys.put(149, "streetAddress");
      sKeys.put(150, "subtitle");
      sKeys.put(151, "textHint");
      sKeys.put(152, "textToDisplay");
      sKeys.put(153, "textWatcher");
      sKeys.put(154, "time");
      sKeys.put(155, "timeSlot");
      sKeys.put(156, "timeSlotsProgressBarVisible");
      sKeys.put(157, "timeSlotsVisible");
      sKeys.put(158, "title");
      sKeys.put(159, "touchIdChecked");
      sKeys.put(160, "touchIdEnabled");
      sKeys.put(161, "tytoButtonText");
      sKeys.put(162, "tytoCareInformationLink");
      sKeys.put(163, "tytoCareViewModel");
      sKeys.put(164, "tytoEnabled");
      sKeys.put(165, "uiState");
      sKeys.put(166, "useMyContactInfo");
      sKeys.put(167, "usernameViewModel");
      sKeys.put(168, "vaccineName");
      sKeys.put(169, "vaccineSideEffectsBannerVisibilityState");
      sKeys.put(170, "vaccineSuggestionVisible");
      // valid (171) and validInput (172) are likewise distinct entries despite the shared prefix.
      sKeys.put(171, "valid");
      sKeys.put(172, "validInput");
      sKeys.put(173, "validationIconSupport");
      sKeys.put(174, "validationImageSource");
      sKeys.put(175, "value");
      sKeys.put(176, "version");
      sKeys.put(177, "video");
      sKeys.put(178, "viewModel");
      sKeys.put(179, "virtualFlow");
      sKeys.put(180, "visibilityState");
      sKeys.put(181, "visitCost");
      sKeys.put(182, "visitExperience");
      sKeys.put(183, "waitTime");
      sKeys.put(184, "waitingRoomVisible");
      sKeys.put(185, "walkInOnly");
      sKeys.put(186, "webVisibility");
      sKeys.put(187, "wifiPassword");
      sKeys.put(188, "wifiSSID");
      // 189 is the highest id; the capacity of 190 above counts this entry.
      sKeys.put(189, "zipCode");
    }
  }

  /**
   * Tag string to layout resource id, the reverse of the tag checks in the create methods. Every
   * key here is exactly the string one of the 88 cases accepts, and every value is a key of
   * layoutIdToCode; keeping these in step is what lets a getLayoutId result be fed back into
   * getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a capacity of 88 rounds up to 128 buckets with a
     * resize threshold of 96, so the 88 entries below fit without rehashing.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(88);

    static {
      // Keys have the form layout/ plus resource name plus _0, the same literal compared in case 1
      // of createFirstGroupBinding.
      sKeys.put("layout/bx_activity_main_0", R.layout.bx_activity_main);
      sKeys.put("layout/bx_bottom_sheet_retail_0", R.layout.bx_bottom_sheet_retail);
      sKeys.put("layout/bx_dashboard_layout_0", R.layout.bx_dashboard_layout);
      sKeys.put("layout/bx_flutter_dashboard_layout_0", R.layout.bx_flutter_dashboard_layout);
      sKeys.put("layout/bx_fragment_dashboard_0", R.layout.bx_fragment_dashboard);
      sKeys.put("layout/bx_fragment_debug_setting_0", R.layout.bx_fragment_debug_setting);
      sKeys.put("layout/bx_fragment_lockscreen_0", R.layout.bx_fragment_lockscreen);
      sKeys.put("layout/bx_fragment_more_info_0", R.layout.bx_fragment_more_info);
      sKeys.put("layout/bx_fragment_outage_0", R.layout.bx_fragment_outage);
      sKeys.put("layout/bx_fragment_patient_information_0", R.layout.bx_fragment_patient_information);
      sKeys.put("layout/bx_fragment_patient_information_parent_0", R.layout.bx_fragment_patient_information_parent);
      sKeys.put("layout/bx_fragment_patient_information_someone_else_0", R.layout.bx_fragment_patient_information_someone_else);
      sKeys.put("layout/bx_fragment_payment_information_0", R.layout.bx_fragment_payment_information);
      sKeys.put("layout/bx_fragment_payment_information_insurance_0", R.layout.bx_fragment_payment_information_insurance);
      sKeys.put("layout/bx_fragment_payment_information_insurance_cards_0", R.layout.bx_fragment_payment_information_insurance_cards);
      sKeys.put("layout/bx_fragment_payment_information_self_pay_0", R.layout.bx_fragment_payment_information_self_pay);
      sKeys.put("layout/bx_fragment_payment_information_self_pay_card_0", R.layout.bx_fragment_payment_information_self_pay_card);
      sKeys.put("layout/bx_fragment_payment_information_service_key_0", R.layout.bx_fragment_payment_information_service_key);
      sKeys.put("layout/bx_fragment_profile_0", R.layout.bx_fragment_profile);
      sKeys.put("layout/bx_fragment_reason_for_visit_0", R.layout.bx_fragment_reason_for_visit);
      sKeys.put("layout/bx_fragment_retail_0", R.layout.bx_fragment_retail);
      sKeys.put("layout/bx_fragment_vaccination_resources_0", R.layout.bx_fragment_vaccination_resources);
      sKeys.put("layout/bx_fragment_vaccine_appointment_screening_0", R.layout.bx_fragment_vaccine_appointment_screening);
      sKeys.put("layout/bx_fragment_virtual_landing_0", R.layout.bx_fragment_virtual_landing);
      sKeys.put("layout/bx_fragment_virtual_out_of_hours_0", R.layout.bx_fragment_virtual_out_of_hours);
      sKeys.put("layout/bx_fragment_virtual_out_of_state_0", R.layout.bx_fragment_virtual_out_of_state);
      sKeys.put("layout/bx_fragment_virtual_region_busy_0", R.layout.bx_fragment_virtual_region_busy);
      sKeys.put("layout/bx_fragment_virtual_visit_feedback_0", R.layout.bx_fragment_virtual_visit_feedback);
      sKeys.put("layout/bx_fragment_visit_summary_0", R.layout.bx_fragment_visit_summary);
      sKeys.put("layout/bx_fragment_web_view_0", R.layout.bx_fragment_web_view);
      sKeys.put("layout/bx_fragment_welcome_0", R.layout.bx_fragment_welcome);
      sKeys.put("layout/bx_fragment_youtube_player_layout_0", R.layout.bx_fragment_youtube_player_layout);
      sKeys.put("layout/bx_general_outage_layout_0", R.layout.bx_general_outage_layout);
      sKeys.put("layout/bx_layout_address_0", R.layout.bx_layout_address);
      sKeys.put("layout/bx_layout_banner_0", R.layout.bx_layout_banner);
      sKeys.put("layout/bx_layout_current_location_0", R.layout.bx_layout_current_location);
      sKeys.put("layout/bx_layout_dashboard_toolbar_0", R.layout.bx_layout_dashboard_toolbar);
      sKeys.put("layout/bx_layout_facility_details_0", R.layout.bx_layout_facility_details);
      sKeys.put("layout/bx_layout_gender_dropdown_0", R.layout.bx_layout_gender_dropdown);
      sKeys.put("layout/bx_layout_input_address_autocomplete_0", R.layout.bx_layout_input_address_autocomplete);
      sKeys.put("layout/bx_layout_input_date_0", R.layout.bx_layout_input_date);
      sKeys.put("layout/bx_layout_input_password_0", R.layout.bx_layout_input_password);
      sKeys.put("layout/bx_layout_input_region_0", R.layout.bx_layout_input_region);
      sKeys.put("layout/bx_layout_input_ssn_0", R.layout.bx_layout_input_ssn);
      sKeys.put("layout/bx_layout_input_ssn_no_checkbox_0", R.layout.bx_layout_input_ssn_no_checkbox);
      sKeys.put("layout/bx_layout_input_typed_0", R.layout.bx_layout_input_typed);
      sKeys.put("layout/bx_layout_input_typed_boxed_0", R.layout.bx_layout_input_typed_boxed);
      sKeys.put("layout/bx_layout_insurance_input_autocomplete_0", R.layout.bx_layout_insurance_input_autocomplete);
      sKeys.put("layout/bx_layout_mychart_forgot_credentials_0", R.layout.bx_layout_mychart_forgot_credentials);
      sKeys.put("layout/bx_layout_options_menu_0", R.layout.bx_layout_options_menu);
      // Entries are listed in code order; this one corresponds to code 51, the first of the second
      // switch group, though order has no effect on lookups in a HashMap.
      sKeys.put("layout/bx_layout_patient_information_parent_existing_demographics_0", R.layout.bx_layout_patient_information_parent_existing_demographics);
      sKeys.put("layout/bx_layout_patient_information_parent_input_0", R.layout.bx_layout_patient_information_parent_input);
      sKeys.put("layout/bx_layout_rating_dropdown_0", R.layout.bx_layout_rating_dropdown);
      sKeys.put("layout/bx_layout_relationship_dropdown_0", R.layout.bx_layout_relationship_dropdown);
      sKeys.put("layout/bx_layout_retail_clinic_extra_details_0", R.layout.bx_layout_retail_clinic_extra_details);
      sKeys.put("layout/bx_layout_urgent_care_clinic_details_0", R.layout.bx_layout_urgent_care_clinic_details);
      sKeys.put("layout/bx_layout_urgent_care_clinic_extra_details_0", R.layout.bx_layout_urgent_care_clinic_extra_details);
      sKeys.put("layout/bx_layout_virtual_visit_vaccine_side_effects_banner_0", R.layout.bx_layout_virtual_visit_vaccine_side_effects_banner);
      sKeys.put("layout/bx_list_item_appointment_type_0", R.layout.bx_list_item_appointment_type);
      sKeys.put("layout/bx_list_item_clinic_0", R.layout.bx_list_item_clinic);
      sKeys.put("layout/bx_list_item_clinic_quick_details_0", R.layout.bx_list_item_clinic_quick_details);
      sKeys.put("layout/bx_list_item_no_covid_vaccine_0", R.layout.bx_list_item_no_covid_vaccine);
      sKeys.put("layout/bx_list_item_profile_link_0", R.layout.bx_list_item_profile_link);
      sKeys.put("layout/bx_list_item_vaccination_bigger_title_card_0", R.layout.bx_list_item_vaccination_bigger_title_card);
      sKeys.put("layout/bx_list_item_vaccination_small_title_card_0", R.layout.bx_list_item_vaccination_small_title_card);
      sKeys.put("layout/bx_list_item_visit_summary_additional_instructions_0", R.layout.bx_list_item_visit_summary_additional_instructions);
      sKeys.put("layout/bx_list_item_visit_summary_appointment_details_0", R.layout.bx_list_item_visit_summary_appointment_details);
      sKeys.put("layout/bx_list_item_visit_summary_patient_information_0", R.layout.bx_list_item_visit_summary_patient_information);
      sKeys.put("layout/bx_list_item_visit_summary_payment_info_insurance_0", R.layout.bx_list_item_visit_summary_payment_info_insurance);
      sKeys.put("layout/bx_list_item_visit_summary_payment_info_insurance_cards_0", R.layout.bx_list_item_visit_summary_payment_info_insurance_cards);
      sKeys.put("layout/bx_list_item_visit_summary_payment_info_self_pay_0", R.layout.bx_list_item_visit_summary_payment_info_self_pay);
      sKeys.put("layout/bx_list_item_visit_summary_payment_info_self_pay_card_0", R.layout.bx_list_item_visit_summary_payment_info_self_pay_card);
      sKeys.put("layout/bx_list_item_visit_summary_payment_info_service_key_0", R.layout.bx_list_item_visit_summary_payment_info_service_key);
      sKeys.put("layout/bx_list_item_visit_summary_reason_for_visit_0", R.layout.bx_list_item_visit_summary_reason_for_visit);
      sKeys.put("layout/bx_list_item_visit_summary_virtual_consent_0", R.layout.bx_list_item_visit_summary_virtual_consent);
      sKeys.put("layout/bx_mychart_landing_layout_0", R.layout.bx_mychart_landing_layout);
      sKeys.put("layout/bx_no_covid_vaccine_0", R.layout.bx_no_covid_vaccine);
      sKeys.put("layout/bx_options_menu_item_0", R.layout.bx_options_menu_item);
      sKeys.put("layout/bx_pdf_viewer_layout_0", R.layout.bx_pdf_viewer_layout);
      sKeys.put("layout/bx_row_appointment_card_0", R.layout.bx_row_appointment_card);
      sKeys.put("layout/bx_row_dashboard_empty_card_0", R.layout.bx_row_dashboard_empty_card);
      sKeys.put("layout/bx_row_toggle_cancel_0", R.layout.bx_row_toggle_cancel);
      sKeys.put("layout/bx_tabs_row_layout_0", R.layout.bx_tabs_row_layout);
      sKeys.put("layout/fragment_appointment_type_0", R.layout.fragment_appointment_type);
      sKeys.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
      sKeys.put("layout/fragment_content_feed_webview_0", R.layout.fragment_content_feed_webview);
      sKeys.put("layout/fragment_interstitial_screen_0", R.layout.fragment_interstitial_screen);
      // Last of the 88 entries, matching code 88. A tag added here without a layoutIdToCode entry
      // would make getLayoutId return an id for which getDataBinder returns null.
      sKeys.put("layout/interstitial_load_fragment_0", R.layout.interstitial_load_fragment);
    }
  }
}
