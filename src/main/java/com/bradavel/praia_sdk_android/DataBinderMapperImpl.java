/*
 * Maps Android layout resource ids to the data-binding classes for this package's layouts, so that
 * a data-bound layout gets its own ViewDataBinding subclass when it is inflated or bound. A static
 * block fills layoutIds once, turning each R.layout id into a local id from 1 to 71. getDataBinder
 * looks up that local id, requires the root view to carry a tag, and passes the call to one of two
 * group methods chosen by range. Each group method switches on the local id, checks that the root
 * tag equals the expected "layout/<name>_0" string, and either builds the binding or throws. An
 * unknown layout gives null, and collectDependencies names the further mappers that may know it.
 */
package com.bradavel.praia_sdk_android;

import android.util.SparseIntArray;
import android.view.View;

import com.bradavel.praia_sdk_android.databinding.BottomSheetRetailBinding;
import com.bradavel.praia_sdk_android.databinding.DashboardLayoutBinding;
import com.bradavel.praia_sdk_android.databinding.FlutterDashboardLayoutBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentDashboardBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentOutageBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPatientInformationBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPatientInformationParentBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPatientInformationSomeoneElseBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationBinding2;
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationInsuranceBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationInsuranceCardsBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationSelfPayBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationSelfPayCardBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationServiceKeyBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentPraiaWebViewBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentReasonForVisitBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentRetailBinding2;
import com.bradavel.praia_sdk_android.databinding.FragmentVaccineAppointmentScreeningBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualLandingBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualOutOfHoursBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualOutOfStateBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualRegionBusyBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualVisitFeedbackBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentVisitSummaryBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutAddressBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutCurrentLocationBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutFacilityDetailsBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutGenderDropdownBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputAddressAutocompleteBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputDateBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputPasswordBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputRegionBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputSsnBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputSsnNoCheckboxBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputTypedBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInputTypedBoxedBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutInsuranceInputAutocompleteBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutMychartForgotCredentialsBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutPatientInformationParentExistingDemographicsBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutPatientInformationParentInputBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutRatingDropdownBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutRelationshipDropdownBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutRetailClinicExtraDetailsBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutUrgentCareClinicDetailsBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutUrgentCareClinicExtraDetailsBinding;
import com.bradavel.praia_sdk_android.databinding.LayoutVirtualVisitVaccineSideEffectsBannerBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemAppointmentTypeBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemClinicBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemClinicQuickDetailsBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemNoCovidVaccineBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryAdditionalInstructionsBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryAppointmentDetailsBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryPatientInformationBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryPaymentInfoInsuranceBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryPaymentInfoInsuranceCardsBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryPaymentInfoSelfPayBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryPaymentInfoSelfPayCardBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryPaymentInfoServiceKeyBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryReasonForVisitBinding;
import com.bradavel.praia_sdk_android.databinding.ListItemVisitSummaryVirtualConsentBinding;
import com.bradavel.praia_sdk_android.databinding.NoCovidVaccineBinding;
import com.bradavel.praia_sdk_android.databinding.PdfViewerLayoutBinding;
import com.bradavel.praia_sdk_android.databinding.RowAppointmentCardBinding;
import com.bradavel.praia_sdk_android.databinding.RowDashboardEmptyCardBinding;
import com.bradavel.praia_sdk_android.databinding.RowToggleCancelBinding;
import com.bradavel.praia_sdk_android.databinding.TabsRowLayoutBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentAppointmentTypeBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentContentFeedWebviewBinding;
import com.bradavel.praia_sdk_android.databinding.FragmentInterstitialScreenBinding;
import com.bradavel.praia_sdk_android.databinding.InterstitialLoadBinding;
import com.bradavel.praia_sdk_android.databinding.PlaceholderForViewmodelBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Every lookup uses two keys, the R.layout id and then the root view tag, and both must agree
 * before a binding is built. The constants, the layoutIds entries, the case labels and the tag
 * strings must stay consistent with each other. Adding, removing or renaming a layout therefore
 * means editing all four in step, and also keeping the case in the group method that matches its
 * local id.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Translates R.layout ids, which are large resource integers, into the small local ids below.
   * The capacity of 71 equals the number of put calls in the static block, so the array does not
   * have to grow while it is filled. SparseIntArray.get returns 0 for a key it does not hold. That
   * is why every local id starts at 1 and why getDataBinder treats 0 as "not in this table".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(71);

  /**
   * Local ids run from 1 to 71 with no gaps, in alphabetical order of layout name. They must stay
   * positive, because 0 means absent. They must also stay unique: two constants with one value
   * would give two case labels with the same value, which Java rejects at compile time.
   */
  private static final int LAYOUT_BXBOTTOMSHEETRETAIL = 1;

  private static final int LAYOUT_BXDASHBOARDLAYOUT = 2;

  private static final int LAYOUT_BXFLUTTERDASHBOARDLAYOUT = 3;

  private static final int LAYOUT_BXFRAGMENTDASHBOARD = 4;

  private static final int LAYOUT_BXFRAGMENTOUTAGE = 5;

  private static final int LAYOUT_BXFRAGMENTPATIENTINFORMATION = 6;

  private static final int LAYOUT_BXFRAGMENTPATIENTINFORMATIONPARENT = 7;

  private static final int LAYOUT_BXFRAGMENTPATIENTINFORMATIONSOMEONEELSE = 8;

  /**
   * Local id 9, in group 0. Its case builds FragmentPaymentInformationBinding2 rather than a class
   * named exactly after the layout.
   */
  private static final int LAYOUT_BXFRAGMENTPAYMENTINFORMATION = 9;

  private static final int LAYOUT_BXFRAGMENTPAYMENTINFORMATIONINSURANCE = 10;

  private static final int LAYOUT_BXFRAGMENTPAYMENTINFORMATIONINSURANCECARDS = 11;

  private static final int LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSELFPAY = 12;

  private static final int LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSELFPAYCARD = 13;

  private static final int LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSERVICEKEY = 14;

  private static final int LAYOUT_BXFRAGMENTPRAIAWEBVIEW = 15;

  private static final int LAYOUT_BXFRAGMENTREASONFORVISIT = 16;

  /**
   * Local id 17, in group 0. Its case builds FragmentRetailBinding2, which also carries the extra
   * suffix.
   */
  private static final int LAYOUT_BXFRAGMENTRETAIL = 17;

  private static final int LAYOUT_BXFRAGMENTVACCINEAPPOINTMENTSCREENING = 18;

  private static final int LAYOUT_BXFRAGMENTVIRTUALLANDING = 19;

  private static final int LAYOUT_BXFRAGMENTVIRTUALOUTOFHOURS = 20;

  private static final int LAYOUT_BXFRAGMENTVIRTUALOUTOFSTATE = 21;

  private static final int LAYOUT_BXFRAGMENTVIRTUALREGIONBUSY = 22;

  private static final int LAYOUT_BXFRAGMENTVIRTUALVISITFEEDBACK = 23;

  private static final int LAYOUT_BXFRAGMENTVISITSUMMARY = 24;

  private static final int LAYOUT_BXLAYOUTADDRESS = 25;

  private static final int LAYOUT_BXLAYOUTCURRENTLOCATION = 26;

  private static final int LAYOUT_BXLAYOUTFACILITYDETAILS = 27;

  private static final int LAYOUT_BXLAYOUTGENDERDROPDOWN = 28;

  private static final int LAYOUT_BXLAYOUTINPUTADDRESSAUTOCOMPLETE = 29;

  private static final int LAYOUT_BXLAYOUTINPUTDATE = 30;

  private static final int LAYOUT_BXLAYOUTINPUTPASSWORD = 31;

  private static final int LAYOUT_BXLAYOUTINPUTREGION = 32;

  private static final int LAYOUT_BXLAYOUTINPUTSSN = 33;

  private static final int LAYOUT_BXLAYOUTINPUTSSNNOCHECKBOX = 34;

  private static final int LAYOUT_BXLAYOUTINPUTTYPED = 35;

  private static final int LAYOUT_BXLAYOUTINPUTTYPEDBOXED = 36;

  private static final int LAYOUT_BXLAYOUTINSURANCEINPUTAUTOCOMPLETE = 37;

  private static final int LAYOUT_BXLAYOUTMYCHARTFORGOTCREDENTIALS = 38;

  private static final int LAYOUT_BXLAYOUTPATIENTINFORMATIONPARENTEXISTINGDEMOGRAPHICS = 39;

  private static final int LAYOUT_BXLAYOUTPATIENTINFORMATIONPARENTINPUT = 40;

  private static final int LAYOUT_BXLAYOUTRATINGDROPDOWN = 41;

  private static final int LAYOUT_BXLAYOUTRELATIONSHIPDROPDOWN = 42;

  private static final int LAYOUT_BXLAYOUTRETAILCLINICEXTRADETAILS = 43;

  private static final int LAYOUT_BXLAYOUTURGENTCARECLINICDETAILS = 44;

  private static final int LAYOUT_BXLAYOUTURGENTCARECLINICEXTRADETAILS = 45;

  private static final int LAYOUT_BXLAYOUTVIRTUALVISITVACCINESIDEEFFECTSBANNER = 46;

  private static final int LAYOUT_BXLISTITEMAPPOINTMENTTYPE = 47;

  private static final int LAYOUT_BXLISTITEMCLINIC = 48;

  private static final int LAYOUT_BXLISTITEMCLINICQUICKDETAILS = 49;

  /**
   * Value 50 is the last id that getDataBinder routes to getDataBinderGroup0: (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_BXLISTITEMNOCOVIDVACCINE = 50;

  /**
   * Value 51 is the first id routed to getDataBinderGroup1: (51 - 1) / 50 = 1. If a layout's value
   * crosses this boundary, its case must move into the other group method too; otherwise the
   * lookup reaches that method's final return null.
   */
  private static final int LAYOUT_BXLISTITEMVISITSUMMARYADDITIONALINSTRUCTIONS = 51;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYAPPOINTMENTDETAILS = 52;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYPATIENTINFORMATION = 53;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOINSURANCE = 54;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOINSURANCECARDS = 55;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSELFPAY = 56;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSELFPAYCARD = 57;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSERVICEKEY = 58;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYREASONFORVISIT = 59;

  private static final int LAYOUT_BXLISTITEMVISITSUMMARYVIRTUALCONSENT = 60;

  /**
   * Local id 61, for bx_no_covid_vaccine. This layout is separate from the list-item layout at 50,
   * and it lands in the other group.
   */
  private static final int LAYOUT_BXNOCOVIDVACCINE = 61;

  private static final int LAYOUT_BXPDFVIEWERLAYOUT = 62;

  private static final int LAYOUT_BXROWAPPOINTMENTCARD = 63;

  private static final int LAYOUT_BXROWDASHBOARDEMPTYCARD = 64;

  private static final int LAYOUT_BXROWTOGGLECANCEL = 65;

  private static final int LAYOUT_BXTABSROWLAYOUT = 66;

  /**
   * From here on the layout names have no bx_ prefix. The numbering simply continues, so these
   * five layouts fall in group 1 together with ids 51 to 66.
   */
  private static final int LAYOUT_FRAGMENTAPPOINTMENTTYPE = 67;

  private static final int LAYOUT_FRAGMENTCONTENTFEEDWEBVIEW = 68;

  private static final int LAYOUT_FRAGMENTINTERSTITIALSCREEN = 69;

  private static final int LAYOUT_INTERSTITIALLOADFRAGMENT = 70;

  /**
   * Highest local id, 71. New layouts appended as 72 to 100 would still route to group 1. An id of
   * 101 or above gives (id - 1) / 50 = 2, for which getDataBinder has no branch, so it would reach
   * the final return null.
   */
  private static final int LAYOUT_PLACEHOLDERFORVIEWMODEL = 71;

  static {
    // Runs once, when the class is initialised, so the table is full before any getDataBinder call
    // reads layoutIds. Each put pairs one R.layout id with its local constant. If the same key
    // were put twice, the later put would replace the earlier entry without any error.
    layoutIds.put(R.layout.bx_bottom_sheet_retail, LAYOUT_BXBOTTOMSHEETRETAIL);
    layoutIds.put(R.layout.bx_dashboard_layout, LAYOUT_BXDASHBOARDLAYOUT);
    layoutIds.put(R.layout.bx_flutter_dashboard_layout, LAYOUT_BXFLUTTERDASHBOARDLAYOUT);
    layoutIds.put(R.layout.bx_fragment_dashboard, LAYOUT_BXFRAGMENTDASHBOARD);
    layoutIds.put(R.layout.bx_fragment_outage, LAYOUT_BXFRAGMENTOUTAGE);
    layoutIds.put(R.layout.bx_fragment_patient_information, LAYOUT_BXFRAGMENTPATIENTINFORMATION);
    layoutIds.put(R.layout.bx_fragment_patient_information_parent, LAYOUT_BXFRAGMENTPATIENTINFORMATIONPARENT);
    layoutIds.put(R.layout.bx_fragment_patient_information_someone_else, LAYOUT_BXFRAGMENTPATIENTINFORMATIONSOMEONEELSE);
    layoutIds.put(R.layout.bx_fragment_payment_information, LAYOUT_BXFRAGMENTPAYMENTINFORMATION);
    layoutIds.put(R.layout.bx_fragment_payment_information_insurance, LAYOUT_BXFRAGMENTPAYMENTINFORMATIONINSURANCE);
    layoutIds.put(R.layout.bx_fragment_payment_information_insurance_cards, LAYOUT_BXFRAGMENTPAYMENTINFORMATIONINSURANCECARDS);
    layoutIds.put(R.layout.bx_fragment_payment_information_self_pay, LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSELFPAY);
    layoutIds.put(R.layout.bx_fragment_payment_information_self_pay_card, LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSELFPAYCARD);
    layoutIds.put(R.layout.bx_fragment_payment_information_service_key, LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSERVICEKEY);
    layoutIds.put(R.layout.bx_fragment_praia_web_view, LAYOUT_BXFRAGMENTPRAIAWEBVIEW);
    layoutIds.put(R.layout.bx_fragment_reason_for_visit, LAYOUT_BXFRAGMENTREASONFORVISIT);
    layoutIds.put(R.layout.bx_fragment_retail, LAYOUT_BXFRAGMENTRETAIL);
    layoutIds.put(R.layout.bx_fragment_vaccine_appointment_screening, LAYOUT_BXFRAGMENTVACCINEAPPOINTMENTSCREENING);
    layoutIds.put(R.layout.bx_fragment_virtual_landing, LAYOUT_BXFRAGMENTVIRTUALLANDING);
    layoutIds.put(R.layout.bx_fragment_virtual_out_of_hours, LAYOUT_BXFRAGMENTVIRTUALOUTOFHOURS);
    layoutIds.put(R.layout.bx_fragment_virtual_out_of_state, LAYOUT_BXFRAGMENTVIRTUALOUTOFSTATE);
    layoutIds.put(R.layout.bx_fragment_virtual_region_busy, LAYOUT_BXFRAGMENTVIRTUALREGIONBUSY);
    layoutIds.put(R.layout.bx_fragment_virtual_visit_feedback, LAYOUT_BXFRAGMENTVIRTUALVISITFEEDBACK);
    layoutIds.put(R.layout.bx_fragment_visit_summary, LAYOUT_BXFRAGMENTVISITSUMMARY);
    layoutIds.put(R.layout.bx_layout_address, LAYOUT_BXLAYOUTADDRESS);
    layoutIds.put(R.layout.bx_layout_current_location, LAYOUT_BXLAYOUTCURRENTLOCATION);
    layoutIds.put(R.layout.bx_layout_facility_details, LAYOUT_BXLAYOUTFACILITYDETAILS);
    layoutIds.put(R.layout.bx_layout_gender_dropdown, LAYOUT_BXLAYOUTGENDERDROPDOWN);
    layoutIds.put(R.layout.bx_layout_input_address_autocomplete, LAYOUT_BXLAYOUTINPUTADDRESSAUTOCOMPLETE);
    layoutIds.put(R.layout.bx_layout_input_date, LAYOUT_BXLAYOUTINPUTDATE);
    layoutIds.put(R.layout.bx_layout_input_password, LAYOUT_BXLAYOUTINPUTPASSWORD);
    layoutIds.put(R.layout.bx_layout_input_region, LAYOUT_BXLAYOUTINPUTREGION);
    layoutIds.put(R.layout.bx_layout_input_ssn, LAYOUT_BXLAYOUTINPUTSSN);
    layoutIds.put(R.layout.bx_layout_input_ssn_no_checkbox, LAYOUT_BXLAYOUTINPUTSSNNOCHECKBOX);
    layoutIds.put(R.layout.bx_layout_input_typed, LAYOUT_BXLAYOUTINPUTTYPED);
    layoutIds.put(R.layout.bx_layout_input_typed_boxed, LAYOUT_BXLAYOUTINPUTTYPEDBOXED);
    layoutIds.put(R.layout.bx_layout_insurance_input_autocomplete, LAYOUT_BXLAYOUTINSURANCEINPUTAUTOCOMPLETE);
    layoutIds.put(R.layout.bx_layout_mychart_forgot_credentials, LAYOUT_BXLAYOUTMYCHARTFORGOTCREDENTIALS);
    layoutIds.put(R.layout.bx_layout_patient_information_parent_existing_demographics, LAYOUT_BXLAYOUTPATIENTINFORMATIONPARENTEXISTINGDEMOGRAPHICS);
    layoutIds.put(R.layout.bx_layout_patient_information_parent_input, LAYOUT_BXLAYOUTPATIENTINFORMATIONPARENTINPUT);
    layoutIds.put(R.layout.bx_layout_rating_dropdown, LAYOUT_BXLAYOUTRATINGDROPDOWN);
    layoutIds.put(R.layout.bx_layout_relationship_dropdown, LAYOUT_BXLAYOUTRELATIONSHIPDROPDOWN);
    layoutIds.put(R.layout.bx_layout_retail_clinic_extra_details, LAYOUT_BXLAYOUTRETAILCLINICEXTRADETAILS);
    layoutIds.put(R.layout.bx_layout_urgent_care_clinic_details, LAYOUT_BXLAYOUTURGENTCARECLINICDETAILS);
    layoutIds.put(R.layout.bx_layout_urgent_care_clinic_extra_details, LAYOUT_BXLAYOUTURGENTCARECLINICEXTRADETAILS);
    layoutIds.put(R.layout.bx_layout_virtual_visit_vaccine_side_effects_banner, LAYOUT_BXLAYOUTVIRTUALVISITVACCINESIDEEFFECTSBANNER);
    layoutIds.put(R.layout.bx_list_item_appointment_type, LAYOUT_BXLISTITEMAPPOINTMENTTYPE);
    layoutIds.put(R.layout.bx_list_item_clinic, LAYOUT_BXLISTITEMCLINIC);
    layoutIds.put(R.layout.bx_list_item_clinic_quick_details, LAYOUT_BXLISTITEMCLINICQUICKDETAILS);
    layoutIds.put(R.layout.bx_list_item_no_covid_vaccine, LAYOUT_BXLISTITEMNOCOVIDVACCINE);
    layoutIds.put(R.layout.bx_list_item_visit_summary_additional_instructions, LAYOUT_BXLISTITEMVISITSUMMARYADDITIONALINSTRUCTIONS);
    layoutIds.put(R.layout.bx_list_item_visit_summary_appointment_details, LAYOUT_BXLISTITEMVISITSUMMARYAPPOINTMENTDETAILS);
    layoutIds.put(R.layout.bx_list_item_visit_summary_patient_information, LAYOUT_BXLISTITEMVISITSUMMARYPATIENTINFORMATION);
    layoutIds.put(R.layout.bx_list_item_visit_summary_payment_info_insurance, LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOINSURANCE);
    layoutIds.put(R.layout.bx_list_item_visit_summary_payment_info_insurance_cards, LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOINSURANCECARDS);
    layoutIds.put(R.layout.bx_list_item_visit_summary_payment_info_self_pay, LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSELFPAY);
    layoutIds.put(R.layout.bx_list_item_visit_summary_payment_info_self_pay_card, LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSELFPAYCARD);
    layoutIds.put(R.layout.bx_list_item_visit_summary_payment_info_service_key, LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSERVICEKEY);
    layoutIds.put(R.layout.bx_list_item_visit_summary_reason_for_visit, LAYOUT_BXLISTITEMVISITSUMMARYREASONFORVISIT);
    layoutIds.put(R.layout.bx_list_item_visit_summary_virtual_consent, LAYOUT_BXLISTITEMVISITSUMMARYVIRTUALCONSENT);
    layoutIds.put(R.layout.bx_no_covid_vaccine, LAYOUT_BXNOCOVIDVACCINE);
    layoutIds.put(R.layout.bx_pdf_viewer_layout, LAYOUT_BXPDFVIEWERLAYOUT);
    layoutIds.put(R.layout.bx_row_appointment_card, LAYOUT_BXROWAPPOINTMENTCARD);
    layoutIds.put(R.layout.bx_row_dashboard_empty_card, LAYOUT_BXROWDASHBOARDEMPTYCARD);
    layoutIds.put(R.layout.bx_row_toggle_cancel, LAYOUT_BXROWTOGGLECANCEL);
    layoutIds.put(R.layout.bx_tabs_row_layout, LAYOUT_BXTABSROWLAYOUT);
    layoutIds.put(R.layout.fragment_appointment_type, LAYOUT_FRAGMENTAPPOINTMENTTYPE);
    layoutIds.put(R.layout.fragment_content_feed_webview, LAYOUT_FRAGMENTCONTENTFEEDWEBVIEW);
    layoutIds.put(R.layout.fragment_interstitial_screen, LAYOUT_FRAGMENTINTERSTITIALSCREEN);
    layoutIds.put(R.layout.interstitial_load_fragment, LAYOUT_INTERSTITIALLOADFRAGMENT);
    // Last entry. There are 71 entries here, which matches both the constants above and the
    // capacity given to layoutIds.
    layoutIds.put(R.layout.placeholder_for_viewmodel, LAYOUT_PLACEHOLDERFORVIEWMODEL);
  }

  /**
   * Single-root lookup, used when a data-bound layout is inflated or bound to an existing view.
   * For an id that is not in layoutIds it returns null. For a known id it throws if the root has
   * no tag, and the group method throws if the tag does not match. Example:
   * R.layout.bx_layout_input_date maps to 30, (30 - 1) / 50 = 0, so getDataBinderGroup0 builds
   * LayoutInputDateBinding when the tag is "layout/bx_layout_input_date_0".
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent mapper, View view, int layoutId) {
    // Converts the resource id into the local id. This is the only place the resource id is used;
    // everything after works with the local value.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Zero means the layout has no entry in this mapper. Negative values cannot occur, because
    // every stored value is between 1 and 71.
    if(localizedLayoutId > 0) {
      // The root view's tag links the view to the layout it came from. It is read once here and
      // passed down, so the group methods compare it without calling getTag again.
      final Object tag = view.getTag();
      // For a layout that is in the table, a missing tag stops the call with a RuntimeException.
      // The method does not return null, so the caller is not sent on to other mappers for a
      // layout this table holds.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layout ids are handled in groups of 50, one method per group.
      int group = (localizedLayoutId - 1) / 50;
      // Group 0 covers local ids 1 to 50, the range covered by getDataBinderGroup0's case labels.
      if(group == 0) {
        return getDataBinderGroup0(mapper, view, localizedLayoutId, tag);
      }
      // Group 1 covers local ids 51 to 100, although only 51 to 71 have cases. Any other group
      // value skips both branches.
      if(group == 1) {
        return getDataBinderGroup1(mapper, view, localizedLayoutId, tag);
      }
    }
    // Reached for unknown layout ids and for group numbers that have no branch. Null signals that
    // this mapper has no binding to offer for the id.
    return null;
  }

  /**
   * Multi-root lookup, for layouts inflated into several views, where the first view carries the
   * tag. A null or empty array returns null at once, before any lookup, so views[0] is never read
   * when it does not exist.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent mapper, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload. An unknown layout skips the tag check and
    // returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. For a known id, a null tag there throws, as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout in this table has a case for several root views, so every call that passes the tag
    // check still ends here with null.
    return null;
  }

  /**
   * Handles local ids 1 to 50 and is reached from getDataBinder once the tag is known to be
   * non-null. The tag is compared with equals against the expected string literal, so a tag that
   * is not a String never matches and leads to the exception.
   */
  public final androidx.databinding.ViewDataBinding getDataBinderGroup0(androidx.databinding.DataBindingComponent mapper, View view, int localizedLayoutId, Object tag) {
    // Every case has the same shape: if the tag string matches exactly, construct the binding from
    // the DataBindingComponent and the root view; otherwise throw with the received tag in the
    // message. Cases never fall through, because each block ends in a return or a throw.
    switch(localizedLayoutId) {
      // Local id 1. The binding class name drops the bx_ prefix of the layout name, so
      // bx_bottom_sheet_retail pairs with BottomSheetRetailBinding. The tag string keeps the full
      // layout name.
      case  LAYOUT_BXBOTTOMSHEETRETAIL: {
        // The expected tag is "layout/", then the layout file name, then "_0". Calling equals on
        // the literal rather than on the tag means a tag of any type can be compared without a
        // cast.
        if ("layout/bx_bottom_sheet_retail_0".equals(tag)) {
          return new BottomSheetRetailBinding(mapper, view);
        }
        // Reached when the view was tagged for a different layout than the id passed in. The
        // message names the expected layout and shows the received tag, so the two can be compared
        // side by side.
        throw new IllegalArgumentException("The tag for bx_bottom_sheet_retail is invalid. Received: " + tag);
      }
      case  LAYOUT_BXDASHBOARDLAYOUT: {
        if ("layout/bx_dashboard_layout_0".equals(tag)) {
          return new DashboardLayoutBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_dashboard_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFLUTTERDASHBOARDLAYOUT: {
        if ("layout/bx_flutter_dashboard_layout_0".equals(tag)) {
          return new FlutterDashboardLayoutBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_flutter_dashboard_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTDASHBOARD: {
        if ("layout/bx_fragment_dashboard_0".equals(tag)) {
          return new FragmentDashboardBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTOUTAGE: {
        if ("layout/bx_fragment_outage_0".equals(tag)) {
          return new FragmentOutageBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_outage is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPATIENTINFORMATION: {
        if ("layout/bx_fragment_patient_information_0".equals(tag)) {
          return new FragmentPatientInformationBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_patient_information is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPATIENTINFORMATIONPARENT: {
        if ("layout/bx_fragment_patient_information_parent_0".equals(tag)) {
          return new FragmentPatientInformationParentBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_patient_information_parent is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPATIENTINFORMATIONSOMEONEELSE: {
        if ("layout/bx_fragment_patient_information_someone_else_0".equals(tag)) {
          return new FragmentPatientInformationSomeoneElseBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_patient_information_someone_else is invalid. Received: " + tag);
      }
      // Local id 9. The layout bx_fragment_payment_information is bound by
      // FragmentPaymentInformationBinding2, so a rename of either the layout or the class has to
      // be mirrored here and in the import.
      case  LAYOUT_BXFRAGMENTPAYMENTINFORMATION: {
        if ("layout/bx_fragment_payment_information_0".equals(tag)) {
          return new FragmentPaymentInformationBinding2(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPAYMENTINFORMATIONINSURANCE: {
        if ("layout/bx_fragment_payment_information_insurance_0".equals(tag)) {
          return new FragmentPaymentInformationInsuranceBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_insurance is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPAYMENTINFORMATIONINSURANCECARDS: {
        if ("layout/bx_fragment_payment_information_insurance_cards_0".equals(tag)) {
          return new FragmentPaymentInformationInsuranceCardsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_insurance_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSELFPAY: {
        if ("layout/bx_fragment_payment_information_self_pay_0".equals(tag)) {
          return new FragmentPaymentInformationSelfPayBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_self_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSELFPAYCARD: {
        if ("layout/bx_fragment_payment_information_self_pay_card_0".equals(tag)) {
          return new FragmentPaymentInformationSelfPayCardBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_self_pay_card is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPAYMENTINFORMATIONSERVICEKEY: {
        if ("layout/bx_fragment_payment_information_service_key_0".equals(tag)) {
          return new FragmentPaymentInformationServiceKeyBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_payment_information_service_key is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTPRAIAWEBVIEW: {
        if ("layout/bx_fragment_praia_web_view_0".equals(tag)) {
          return new FragmentPraiaWebViewBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_praia_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTREASONFORVISIT: {
        if ("layout/bx_fragment_reason_for_visit_0".equals(tag)) {
          return new FragmentReasonForVisitBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_reason_for_visit is invalid. Received: " + tag);
      }
      // Local id 17. bx_fragment_retail likewise pairs with FragmentRetailBinding2, whose name
      // does not follow the layout name exactly.
      case  LAYOUT_BXFRAGMENTRETAIL: {
        if ("layout/bx_fragment_retail_0".equals(tag)) {
          return new FragmentRetailBinding2(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_retail is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVACCINEAPPOINTMENTSCREENING: {
        if ("layout/bx_fragment_vaccine_appointment_screening_0".equals(tag)) {
          return new FragmentVaccineAppointmentScreeningBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_vaccine_appointment_screening is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVIRTUALLANDING: {
        if ("layout/bx_fragment_virtual_landing_0".equals(tag)) {
          return new FragmentVirtualLandingBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_landing is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVIRTUALOUTOFHOURS: {
        if ("layout/bx_fragment_virtual_out_of_hours_0".equals(tag)) {
          return new FragmentVirtualOutOfHoursBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_out_of_hours is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVIRTUALOUTOFSTATE: {
        if ("layout/bx_fragment_virtual_out_of_state_0".equals(tag)) {
          return new FragmentVirtualOutOfStateBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_out_of_state is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVIRTUALREGIONBUSY: {
        if ("layout/bx_fragment_virtual_region_busy_0".equals(tag)) {
          return new FragmentVirtualRegionBusyBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_region_busy is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVIRTUALVISITFEEDBACK: {
        if ("layout/bx_fragment_virtual_visit_feedback_0".equals(tag)) {
          return new FragmentVirtualVisitFeedbackBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_virtual_visit_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_BXFRAGMENTVISITSUMMARY: {
        if ("layout/bx_fragment_visit_summary_0".equals(tag)) {
          return new FragmentVisitSummaryBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_fragment_visit_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTADDRESS: {
        if ("layout/bx_layout_address_0".equals(tag)) {
          return new LayoutAddressBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_address is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTCURRENTLOCATION: {
        if ("layout/bx_layout_current_location_0".equals(tag)) {
          return new LayoutCurrentLocationBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_current_location is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTFACILITYDETAILS: {
        if ("layout/bx_layout_facility_details_0".equals(tag)) {
          return new LayoutFacilityDetailsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_facility_details is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTGENDERDROPDOWN: {
        if ("layout/bx_layout_gender_dropdown_0".equals(tag)) {
          return new LayoutGenderDropdownBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_gender_dropdown is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTADDRESSAUTOCOMPLETE: {
        if ("layout/bx_layout_input_address_autocomplete_0".equals(tag)) {
          return new LayoutInputAddressAutocompleteBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_address_autocomplete is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTDATE: {
        if ("layout/bx_layout_input_date_0".equals(tag)) {
          return new LayoutInputDateBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_date is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTPASSWORD: {
        if ("layout/bx_layout_input_password_0".equals(tag)) {
          return new LayoutInputPasswordBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_password is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTREGION: {
        if ("layout/bx_layout_input_region_0".equals(tag)) {
          return new LayoutInputRegionBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_region is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTSSN: {
        if ("layout/bx_layout_input_ssn_0".equals(tag)) {
          return new LayoutInputSsnBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_ssn is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTSSNNOCHECKBOX: {
        if ("layout/bx_layout_input_ssn_no_checkbox_0".equals(tag)) {
          return new LayoutInputSsnNoCheckboxBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_ssn_no_checkbox is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTTYPED: {
        if ("layout/bx_layout_input_typed_0".equals(tag)) {
          return new LayoutInputTypedBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_typed is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINPUTTYPEDBOXED: {
        if ("layout/bx_layout_input_typed_boxed_0".equals(tag)) {
          return new LayoutInputTypedBoxedBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_input_typed_boxed is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTINSURANCEINPUTAUTOCOMPLETE: {
        if ("layout/bx_layout_insurance_input_autocomplete_0".equals(tag)) {
          return new LayoutInsuranceInputAutocompleteBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_insurance_input_autocomplete is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTMYCHARTFORGOTCREDENTIALS: {
        if ("layout/bx_layout_mychart_forgot_credentials_0".equals(tag)) {
          return new LayoutMychartForgotCredentialsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_mychart_forgot_credentials is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTPATIENTINFORMATIONPARENTEXISTINGDEMOGRAPHICS: {
        if ("layout/bx_layout_patient_information_parent_existing_demographics_0".equals(tag)) {
          return new LayoutPatientInformationParentExistingDemographicsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_patient_information_parent_existing_demographics is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTPATIENTINFORMATIONPARENTINPUT: {
        if ("layout/bx_layout_patient_information_parent_input_0".equals(tag)) {
          return new LayoutPatientInformationParentInputBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_patient_information_parent_input is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTRATINGDROPDOWN: {
        if ("layout/bx_layout_rating_dropdown_0".equals(tag)) {
          return new LayoutRatingDropdownBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_rating_dropdown is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTRELATIONSHIPDROPDOWN: {
        if ("layout/bx_layout_relationship_dropdown_0".equals(tag)) {
          return new LayoutRelationshipDropdownBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_relationship_dropdown is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTRETAILCLINICEXTRADETAILS: {
        if ("layout/bx_layout_retail_clinic_extra_details_0".equals(tag)) {
          return new LayoutRetailClinicExtraDetailsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_retail_clinic_extra_details is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTURGENTCARECLINICDETAILS: {
        if ("layout/bx_layout_urgent_care_clinic_details_0".equals(tag)) {
          return new LayoutUrgentCareClinicDetailsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_urgent_care_clinic_details is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTURGENTCARECLINICEXTRADETAILS: {
        if ("layout/bx_layout_urgent_care_clinic_extra_details_0".equals(tag)) {
          return new LayoutUrgentCareClinicExtraDetailsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_urgent_care_clinic_extra_details is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLAYOUTVIRTUALVISITVACCINESIDEEFFECTSBANNER: {
        if ("layout/bx_layout_virtual_visit_vaccine_side_effects_banner_0".equals(tag)) {
          return new LayoutVirtualVisitVaccineSideEffectsBannerBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_layout_virtual_visit_vaccine_side_effects_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMAPPOINTMENTTYPE: {
        if ("layout/bx_list_item_appointment_type_0".equals(tag)) {
          return new ListItemAppointmentTypeBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_appointment_type is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMCLINIC: {
        if ("layout/bx_list_item_clinic_0".equals(tag)) {
          return new ListItemClinicBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_clinic is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMCLINICQUICKDETAILS: {
        if ("layout/bx_list_item_clinic_quick_details_0".equals(tag)) {
          return new ListItemClinicQuickDetailsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_clinic_quick_details is invalid. Received: " + tag);
      }
      // Local id 50, the last case this method handles. Ids from 51 upward belong to
      // getDataBinderGroup1.
      case  LAYOUT_BXLISTITEMNOCOVIDVACCINE: {
        if ("layout/bx_list_item_no_covid_vaccine_0".equals(tag)) {
          return new ListItemNoCovidVaccineBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_no_covid_vaccine is invalid. Received: " + tag);
      }
    }
    // Reached only when the local id has no case in this switch, for example an id of 51 or more
    // passed in directly. getDataBinder never sends such an id here.
    return null;
  }

  /**
   * Handles local ids 51 to 71 in the same way as getDataBinderGroup0: an exact tag match builds
   * the binding, and any other tag throws IllegalArgumentException. Ids 1 to 50 have no case here
   * and fall through to the final return null.
   */
  public final androidx.databinding.ViewDataBinding getDataBinderGroup1(androidx.databinding.DataBindingComponent mapper, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local id 51, the first id routed here: (51 - 1) / 50 = 1.
      case  LAYOUT_BXLISTITEMVISITSUMMARYADDITIONALINSTRUCTIONS: {
        if ("layout/bx_list_item_visit_summary_additional_instructions_0".equals(tag)) {
          return new ListItemVisitSummaryAdditionalInstructionsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_additional_instructions is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYAPPOINTMENTDETAILS: {
        if ("layout/bx_list_item_visit_summary_appointment_details_0".equals(tag)) {
          return new ListItemVisitSummaryAppointmentDetailsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_appointment_details is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYPATIENTINFORMATION: {
        if ("layout/bx_list_item_visit_summary_patient_information_0".equals(tag)) {
          return new ListItemVisitSummaryPatientInformationBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_patient_information is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOINSURANCE: {
        if ("layout/bx_list_item_visit_summary_payment_info_insurance_0".equals(tag)) {
          return new ListItemVisitSummaryPaymentInfoInsuranceBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_insurance is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOINSURANCECARDS: {
        if ("layout/bx_list_item_visit_summary_payment_info_insurance_cards_0".equals(tag)) {
          return new ListItemVisitSummaryPaymentInfoInsuranceCardsBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_insurance_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSELFPAY: {
        if ("layout/bx_list_item_visit_summary_payment_info_self_pay_0".equals(tag)) {
          return new ListItemVisitSummaryPaymentInfoSelfPayBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_self_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSELFPAYCARD: {
        if ("layout/bx_list_item_visit_summary_payment_info_self_pay_card_0".equals(tag)) {
          return new ListItemVisitSummaryPaymentInfoSelfPayCardBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_self_pay_card is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYPAYMENTINFOSERVICEKEY: {
        if ("layout/bx_list_item_visit_summary_payment_info_service_key_0".equals(tag)) {
          return new ListItemVisitSummaryPaymentInfoServiceKeyBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_payment_info_service_key is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYREASONFORVISIT: {
        if ("layout/bx_list_item_visit_summary_reason_for_visit_0".equals(tag)) {
          return new ListItemVisitSummaryReasonForVisitBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_reason_for_visit is invalid. Received: " + tag);
      }
      case  LAYOUT_BXLISTITEMVISITSUMMARYVIRTUALCONSENT: {
        if ("layout/bx_list_item_visit_summary_virtual_consent_0".equals(tag)) {
          return new ListItemVisitSummaryVirtualConsentBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_list_item_visit_summary_virtual_consent is invalid. Received: " + tag);
      }
      // Local id 61. bx_no_covid_vaccine pairs with NoCovidVaccineBinding, while the separate
      // layout bx_list_item_no_covid_vaccine (id 50, in the other group) pairs with
      // ListItemNoCovidVaccineBinding. The two must not be confused when layouts are edited.
      case  LAYOUT_BXNOCOVIDVACCINE: {
        if ("layout/bx_no_covid_vaccine_0".equals(tag)) {
          return new NoCovidVaccineBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_no_covid_vaccine is invalid. Received: " + tag);
      }
      case  LAYOUT_BXPDFVIEWERLAYOUT: {
        if ("layout/bx_pdf_viewer_layout_0".equals(tag)) {
          return new PdfViewerLayoutBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_pdf_viewer_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BXROWAPPOINTMENTCARD: {
        if ("layout/bx_row_appointment_card_0".equals(tag)) {
          return new RowAppointmentCardBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_row_appointment_card is invalid. Received: " + tag);
      }
      case  LAYOUT_BXROWDASHBOARDEMPTYCARD: {
        if ("layout/bx_row_dashboard_empty_card_0".equals(tag)) {
          return new RowDashboardEmptyCardBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_row_dashboard_empty_card is invalid. Received: " + tag);
      }
      case  LAYOUT_BXROWTOGGLECANCEL: {
        if ("layout/bx_row_toggle_cancel_0".equals(tag)) {
          return new RowToggleCancelBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_row_toggle_cancel is invalid. Received: " + tag);
      }
      case  LAYOUT_BXTABSROWLAYOUT: {
        if ("layout/bx_tabs_row_layout_0".equals(tag)) {
          return new TabsRowLayoutBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for bx_tabs_row_layout is invalid. Received: " + tag);
      }
      // Local id 67, the first layout without the bx_ prefix. Its tag and its error message use
      // the unprefixed name fragment_appointment_type.
      case  LAYOUT_FRAGMENTAPPOINTMENTTYPE: {
        if ("layout/fragment_appointment_type_0".equals(tag)) {
          return new FragmentAppointmentTypeBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for fragment_appointment_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTENTFEEDWEBVIEW: {
        if ("layout/fragment_content_feed_webview_0".equals(tag)) {
          return new FragmentContentFeedWebviewBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for fragment_content_feed_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINTERSTITIALSCREEN: {
        if ("layout/fragment_interstitial_screen_0".equals(tag)) {
          return new FragmentInterstitialScreenBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interstitial_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_INTERSTITIALLOADFRAGMENT: {
        if ("layout/interstitial_load_fragment_0".equals(tag)) {
          return new InterstitialLoadBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for interstitial_load_fragment is invalid. Received: " + tag);
      }
      // Local id 71, the highest value stored in layoutIds and the last case in either group
      // method.
      case  LAYOUT_PLACEHOLDERFORVIEWMODEL: {
        if ("layout/placeholder_for_viewmodel_0".equals(tag)) {
          return new PlaceholderForViewmodelBinding(mapper, view);
        }
        throw new IllegalArgumentException("The tag for placeholder_for_viewmodel is invalid. Received: " + tag);
      }
    }
    // Reached only for a local id with no case in this group. With the current table,
    // getDataBinder sends only ids 51 to 71 here, and all of them have cases.
    return null;
  }

  /**
   * The reverse lookup, from a root tag "layout/<name>_0" to the R.layout id of a layout in this
   * table; 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  /**
   * This table declares no binding variables of its own, so it names none; the mappers of
   * collectDependencies name theirs.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Lists the other mappers that are consulted for layouts this one does not know. That is why
   * lookups here return null for an unknown id instead of throwing. Each call builds a new list
   * holding new mapper instances.
   */
  @Override
  public List collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
    // The base-adapters mapper from the androidx data binding library, added first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A mapper from another package on the class path; layouts unknown to this table may be
    // resolved there.
    result.add(new org.elroro.DataBinderMapperImpl());
    // Returned as a raw List. It holds the two DataBinderMapper instances in the order they were
    // added.
    return result;
  }
}
