/*
 * Gives each bindable property name a fixed int id, so data-binding code can name a property by
 * number when it raises or matches change notifications. Id 0 is reserved. The ids from 1 to 189
 * follow the names in alphabetical order, and five more sit after them. Every field is a
 * compile-time constant, so Java copies the number into each class that reads it, and a
 * renumbering only takes effect in classes compiled again against this one. No two fields share a
 * value, so each notification id names exactly one property.
 */
package org.elroro;

/**
 * Holds only static constants and has no state or behaviour beyond the numbers themselves.
 */
public class BR {
  /**
   * _all is the data binding library's id for every property at once: a change notification
   * carrying 0 makes bound views refresh all their properties rather than one.
   */
  public static final int _all = 0;

  /**
   * From 1 upward the ids go in alphabetical order of name with no gaps, e.g. address 1,
   * addressLine2 2, addressViewModel 3. Inserting a name in the middle of this run would shift
   * every id after it.
   */
  public static final int address = 1;

  public static final int addressLine2 = 2;

  public static final int addressViewModel = 3;

  /**
   * The bold ids 13 to 19 are consecutive only because the weekday names sort together: Friday 13,
   * Monday 14, Saturday 15, Sunday 16, Thursday 17, Tuesday 18, Wednesday 19. That is not week
   * order, so adding an offset to one of them does not step from one day to the next.
   */
  public static final int applyServiceKeyEnabled = 4;

  public static final int appointmentDetailsViewModel = 5;

  public static final int appointmentDetailsVisibilityState = 6;

  public static final int backCardImage = 7;

  public static final int bannerViewModel = 8;

  public static final int billingAmount = 9;

  public static final int billingAmountTitle = 10;

  public static final int billingNameOnCard = 11;

  public static final int billingNote = 12;

  public static final int boldFriday = 13;

  public static final int boldMonday = 14;

  public static final int boldSaturday = 15;

  public static final int boldSunday = 16;

  public static final int boldThursday = 17;

  public static final int boldTuesday = 18;

  public static final int boldWednesday = 19;

  public static final int bottomSheetPrimaryButtonEnabled = 20;

  public static final int bottomSheetPrimaryButtonText = 21;

  public static final int bottomSheetSecondaryButtonText = 22;

  public static final int bottomSheetTitle = 23;

  public static final int callViewVisible = 24;

  public static final int cardDescription = 25;

  /**
   * firstName 57 is its own property, separate from primaryFirstName 106. A change raised on one
   * id does not refresh views bound to the other.
   */
  public static final int cardTitle = 26;

  public static final int chatViewVisible = 27;

  public static final int city = 28;

  public static final int clinicAddress = 29;

  public static final int clinicCity = 30;

  public static final int clinicImage = 31;

  public static final int clinicName = 32;

  public static final int clinicPhoneNumber = 33;

  public static final int clinicPosition = 34;

  public static final int clinicTimeSlots = 35;

  public static final int clinicsListVisible = 36;

  public static final int clinicsProgressBarVisible = 37;

  public static final int closedToday = 38;

  public static final int consentGiven = 39;

  public static final int countString = 40;

  public static final int currentVisibleIndex = 41;

  public static final int dataSource = 42;

  public static final int date = 43;

  public static final int dateOfBirth = 44;

  public static final int description = 45;

  public static final int detailsViewModel = 46;

  public static final int displayPosition = 47;

  public static final int distance = 48;

  public static final int email = 49;

  public static final int enableDateSelector = 50;

  public static final int errorMessage = 51;

  public static final int errorMessageViewVisible = 52;

  public static final int existingPatientInformationVisible = 53;

  public static final int expandedSAVisibility = 54;

  public static final int extraDetailsViewModel = 55;

  public static final int extraDetailsVisible = 56;

  public static final int firstName = 57;

  public static final int formattedPasswordSpecs = 58;

  /**
   * The twenty show ids, showBackButton 123 through showToolbar 142, are contiguous only because
   * the names share a prefix. A new name sorting among them would push every later id up by one.
   */
  public static final int frontCardImage = 59;

  public static final int gender = 60;

  public static final int hasBiometrics = 61;

  public static final int headerText = 62;

  public static final int hours = 63;

  public static final int icon = 64;

  public static final int image = 65;

  public static final int imageUrl = 66;

  public static final int inputType = 67;

  public static final int inputValid = 68;

  public static final int insurance = 69;

  public static final int insuranceAutocomplete = 70;

  public static final int insuranceInput = 71;

  public static final int itemAdapter = 72;

  public static final int keyAppliedText = 73;

  public static final int lastName = 74;

  public static final int learnMoreVisible = 75;

  public static final int linkText = 76;

  public static final int loading = 77;

  public static final int loadingTiles = 78;

  public static final int loadingVirtualVisit = 79;

  public static final int localVideoExpanded = 80;

  public static final int maxLength = 81;

  public static final int memberId = 82;

  public static final int message = 83;

  public static final int miniErrorIconVisible = 84;

  public static final int myLocationButtonVisible = 85;

  public static final int name = 86;

  public static final int newCost = 87;

  public static final int newCostText = 88;

  public static final int noSsnAvailableChecked = 89;

  public static final int notifyMe = 90;

  public static final int numberOfEnteredCharacters = 91;

  public static final int oldCost = 92;

  public static final int oldCostText = 93;

  public static final int operatedBy = 94;

  public static final int parentSelected = 95;

  public static final int passwordInput = 96;

  public static final int patientCityStateZip = 97;

  public static final int patientName = 98;

  public static final int patientPhone = 99;

  public static final int patientPhoneNumber = 100;

  public static final int patientStreetAddress = 101;

  public static final int phone = 102;

  public static final int phoneNumber = 103;

  public static final int position = 104;

  public static final int primaryDateOfBirth = 105;

  public static final int primaryFirstName = 106;

  public static final int primaryGender = 107;

  public static final int primaryLastName = 108;

  public static final int progressVisibility = 109;

  public static final int quickDetailsVisible = 110;

  public static final int rating = 111;

  public static final int reasonForVisit = 112;

  public static final int region = 113;

  public static final int relationshipViewModel = 114;

  public static final int remoteMessage = 115;

  public static final int retailFlow = 116;

  public static final int sameLineClinicAddress = 117;

  public static final int selected = 118;

  public static final int selfPayCardInput = 119;

  public static final int selfPayInput = 120;

  public static final int serviceKeyInput = 121;

  public static final int serviceKeyVerified = 122;

  public static final int showBackButton = 123;

  public static final int showBadge = 124;

  public static final int showBanner = 125;

  public static final int showCallClinic = 126;

  public static final int showClinicInfo = 127;

  public static final int showCustomView = 128;

  public static final int showError = 129;

  public static final int showErrorMessage = 130;

  public static final int showFindMe = 131;

  public static final int showFloatingButtons = 132;

  public static final int showGetInline = 133;

  public static final int showImage = 134;

  public static final int showLearnMore = 135;

  public static final int showLoading = 136;

  public static final int showMyChartMessages = 137;

  public static final int showSA = 138;

  public static final int showSpinnerProgress = 139;

  public static final int showTabBar = 140;

  public static final int showTitle = 141;

  public static final int showToolbar = 142;

  public static final int singleLineAddress = 143;

  public static final int someoneElseInsuranceChecked = 144;

  public static final int someoneElseSelected = 145;

  public static final int ssn = 146;

  public static final int startViewVisibility = 147;

  public static final int state = 148;

  public static final int streetAddress = 149;

  public static final int subtitle = 150;

  public static final int textHint = 151;

  public static final int textToDisplay = 152;

  public static final int textWatcher = 153;

  public static final int time = 154;

  public static final int timeSlot = 155;

  public static final int timeSlotsProgressBarVisible = 156;

  public static final int timeSlotsVisible = 157;

  public static final int title = 158;

  public static final int touchIdChecked = 159;

  public static final int touchIdEnabled = 160;

  public static final int tytoButtonText = 161;

  public static final int tytoCareInformationLink = 162;

  public static final int tytoCareViewModel = 163;

  public static final int tytoEnabled = 164;

  public static final int uiState = 165;

  public static final int useMyContactInfo = 166;

  public static final int usernameViewModel = 167;

  public static final int vaccineName = 168;

  public static final int vaccineSideEffectsBannerVisibilityState = 169;

  public static final int vaccineSuggestionVisible = 170;

  public static final int valid = 171;

  public static final int validInput = 172;

  public static final int validationIconSupport = 173;

  public static final int validationImageSource = 174;

  public static final int value = 175;

  public static final int version = 176;

  public static final int video = 177;

  public static final int viewModel = 178;

  public static final int virtualFlow = 179;

  public static final int visibilityState = 180;

  public static final int visitCost = 181;

  public static final int visitExperience = 182;

  public static final int waitTime = 183;

  public static final int waitingRoomVisible = 184;

  public static final int walkInOnly = 185;

  public static final int webVisibility = 186;

  public static final int wifiPassword = 187;

  public static final int wifiSSID = 188;

  /**
   * zipCode 189 closes the alphabetical run; every id after it is assigned outside that order.
   */
  public static final int zipCode = 189;

  // Bindable names that the older version's view models (elroro/viewmodel2) notify, added after
  // the last id so that no id above moves.
  public static final int detailVisibility = 190;

  /**
   * The declarations stay alphabetical, but their values do not. errorText takes 194, while flags,
   * iconVisibility and visibility take 191 to 193, so a value cannot be worked out from a field's
   * position. Each of 190 to 194 is used exactly once.
   */
  public static final int errorText = 194;

  public static final int flags = 191;

  public static final int iconVisibility = 192;

  /**
   * visibility 193 is distinct from detailVisibility 190 and iconVisibility 192. Notifying any one
   * of them leaves bindings on the other two untouched.
   */
  public static final int visibility = 193;
}
