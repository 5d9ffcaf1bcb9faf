/*
 * Maps deep-link feature strings to native destinations in the app. getEnum scans every entry's
 * aliases to find the entry for a feature string. Each entry offers two answers for that link.
 * getApiActivity reads the link's query parameters through DeepLink.buildQueryParams and builds a
 * WPAPIActivityIdentifier. baseFeature names the BaseFeatureType for the same destination. Most
 * missing query values fall back to an empty string or false, while the arrival check-in entry
 * returns Undefined when a required value is absent; the enum holds no mutable state, but a few
 * baseFeature getters consult AppConfigUtil or feature flags on every read, so their answer
 * follows the current configuration.
 */
package epic.mychart.android.library.general

import android.net.Uri
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.session.SupportedFeature
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.enums.WPAPIAppointmentSelfArrivalMechanism
import epic.mychart.android.library.springboard.BaseFeatureType
import epic.mychart.android.library.utilities.AppConfigUtil
import epic.mychart.android.library.utilities.DateUtil
import epic.mychart.android.library.utilities.StringUtil
import java.util.Locale

/**
 *  A list of MyChart Activity identifiers defined as MyChart native activity deep-link prefixes in the [epic.mychart.android.library.general.DeepLink] file.
 *  This enum provides a mapping from each MyChart Activity enum to corresponding [epic.mychart.android.library.api.enums.WPAPIActivityIdentifier]
 *  as well as the corresponding [epic.mychart.android.library.springboard.BaseFeatureType].
 */
enum class MyChartActivityIdentifiers(vararg val values: String) {
    /**
     * Deep-links to an unsupported MyChart activity within the Android app
     */
    UNSUPPORTED(*arrayOf<String>()) {
        // UNSUPPORTED is declared with an empty alias array, so getEnum can never return it and
        // its featureString is null; it is reached only when code names the constant directly, and
        // it ignores the deep link entirely.
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.UNSUPPORTED
    },

    /**
     * Entries like this one take no parameters: they ignore the deep link's query string and
     * return a new identifier on each call. Only the entries that call buildQueryParams read
     * anything from the link.
     */
    ACCOUNT_DEACTIVATION(DeepLinkFeatureIdentifier.ACCOUNT_DEACTIVATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.AccountDeactivation()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ACCOUNT_DEACTIVATION
    },

    ACCOUNT_SETTINGS(DeepLinkFeatureIdentifier.ACCOUNT_SETTINGS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.AccountSettings()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ACCOUNT_SETTINGS
    },

    /**
     * Both identifiers route here through getEnum, but featureString reports only the first one,
     * so the second alias is never what featureString returns for this entry.
     */
    ADD_FLOWSHEET_READINGS(
            DeepLinkFeatureIdentifier.ADD_FLOWSHEET_READINGS.featureString,
            DeepLinkFeatureIdentifier.ADD_FLOWSHEET_READINGS2.featureString
    ) {
        // The flowsheet id comes from the id query parameter. A link without it still produces
        // AddFlowsheetReadings, with an empty id rather than Undefined.
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.AddFlowsheetReadings(
                    deepLink.buildQueryParams()
                            .get("id") ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ADD_FLOWSHEET_READINGS
    },

    /**
     * ALLERGIES, HEALTH_ISSUES, IMMUNIZATIONS and HEALTH_SUMMARY all report
     * BaseFeatureType.HEALTH_SUMMARY, so baseFeature cannot tell these four apart; only
     * getApiActivity does.
     */
    ALLERGIES(
        DeepLinkFeatureIdentifier.ALLERGIES.featureString,
        DeepLinkFeatureIdentifier.ALLERGIES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Allergies()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.HEALTH_SUMMARY
    },

    APPOINTMENT_ARRIVAL_CHECKIN(
        DeepLinkFeatureIdentifier.APPOINTMENT_ARRIVAL_CHECKIN.featureString,
        DeepLinkFeatureIdentifier.APPOINTMENT_ARRIVAL_CHECKIN2.featureString
    ) {
        // Query parameters are parsed once here and handed to buildArrivalCheckIn, the only entry
        // in the enum that delegates to a private helper.
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val params = deepLink.buildQueryParams()
            return buildArrivalCheckIn(params)
        }

        /**
         * Constructs the Appointment Arrival Check-In native activity and its parameters
         */
        private fun buildArrivalCheckIn(params: Map<String, String>): WPAPIActivityIdentifier {
            // patientIndex must parse as an Int. A missing key or a non-numeric value becomes -1,
            // which resolves to Undefined below.
            val patientIndex =
                params["patientIndex"]?.toIntOrNull() ?: -1
            // Kotlin's toBoolean is true only for the text true in any letter case. So a missing
            // flag defaults to false, and a value such as 1 or yes also counts as false.
            val isBeaconInitiated = (params["isInitiatedWithBeacons"]
                ?: "false").toBoolean()
            val isUserInitiated = (params["isUserInitiated"]
                ?: "false").toBoolean()

            // Only the value -1 is rejected here, whether it came from the fallback above or was
            // sent literally. Any other integer, negative ones included, goes on to
            // AppConfigUtil.patientAccess below.
            if (patientIndex == -1) {
                return WPAPIActivityIdentifier.Undefined()
            }

            // The start time is URL-decoded before ISO 8601 parsing, so a value whose colons
            // arrive as %3A still parses. When parseDate returns null, the whole result becomes
            // Undefined.
            val start =
                DateUtil.parseDate(
                    Uri.decode(params["startTime"]),
                        DateUtil.DateFormatType.ISO_8601
                ) ?: return WPAPIActivityIdentifier.Undefined()

            // Check-in has no empty-string fallback for csn. Unlike most entries, a missing csn
            // key yields Undefined rather than an identifier with a blank id.
            val csn = params["csn"]
                ?: return WPAPIActivityIdentifier.Undefined()
            // The patient index is turned into an access object through app configuration, and a
            // null result also yields Undefined. So index, start time, csn and access must all be
            // present before a check-in identifier is built.
            val access = AppConfigUtil.patientAccess(patientIndex)
                    ?: return WPAPIActivityIdentifier.Undefined()
            
            // Beacons take precedence over the user flag. With both flags true the mechanism is
            // BLUETOOTH_BEACONS, and with only isUserInitiated true it is USER_INITIATED. With
            // neither it falls back to GEOLOCATION, which is also the result when the link carries
            // no flags at all.
            val mechanism: WPAPIAppointmentSelfArrivalMechanism =
                if (isBeaconInitiated) {
                    WPAPIAppointmentSelfArrivalMechanism.BLUETOOTH_BEACONS
                } else if (isUserInitiated) {
                    WPAPIAppointmentSelfArrivalMechanism.USER_INITIATED
                } else {
                    WPAPIAppointmentSelfArrivalMechanism.GEOLOCATION
                }
            
            return WPAPIActivityIdentifier.AppointmentArrivalCheckIn(
                csn, access, start, mechanism
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.APPOINTMENT_ARRIVAL_CHECKIN
    },

    APPOINTMENT_ARRIVAL_SETUP(DeepLinkFeatureIdentifier.APPOINTMENT_ARRIVAL_SETUP.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.AppointmentArrivalSetup()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.APPOINTMENT_ARRIVAL_SETUP
    },

    /**
     * The APPOINTMENTS and VISITS identifiers both open the same appointment list, with no
     * parameters read.
     */
    APPOINTMENT_LIST(
        DeepLinkFeatureIdentifier.APPOINTMENTS.featureString,
        DeepLinkFeatureIdentifier.VISITS.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.AppointmentList()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.APPOINTMENTS_LIST
    },

    /**
     * APP_PREFERENCES is one of many entries whose getApiActivity always returns Undefined. For
     * these, baseFeature is the only destination the enum supplies.
     */
    APP_PREFERENCES(DeepLinkFeatureIdentifier.APP_PREFERENCES.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.APP_PREFERENCES
    },

    ASK_QUESTION(DeepLinkFeatureIdentifier.ASK_QUESTION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.AskAQuestion()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ASK_QUESTION
    },

    /**
     * ASK_QUESTIONNAIRE has two aliases, yet it returns Undefined for both of them, unlike
     * ASK_QUESTION above.
     */
    ASK_QUESTIONNAIRE(
        DeepLinkFeatureIdentifier.ASK_QUESTIONNAIRE.featureString,
        DeepLinkFeatureIdentifier.ASK_QUESTIONNAIRE2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ASK_QUESTIONNAIRE
    },

    /**
     * The auto-pay entry reads its account from accountId, while BILLING_CUSTOMER_SERVICE below
     * reads account. Because the keys differ, merging the two would change which parameter each
     * link is read from.
     */
    BILLING_AUTO_PAY_SIGNUP(DeepLinkFeatureIdentifier.BILLING_AUTO_PAY.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.BillingAutoPay(
                queryParams["accountId"]
                    ?: "",
                queryParams["context"]
                    ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.BILLING_AUTO_PAY_SIGNUP
    },

    BILLING_CUSTOMER_SERVICE(DeepLinkFeatureIdentifier.BILLING_CUSTOMER_SERVICE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.BillingCustomerService(
                queryParams["account"]
                    ?: "",
                queryParams["context"]
                    ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GET_BILLING_CUSTOMER_SERVICE
    },

    BILLING_DETAILS(DeepLinkFeatureIdentifier.BILLING_DETAILS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.BILLING_DETAILS
    },

    /**
     * BILLING_PAYMENT reads the same accountId and context keys as BILLING_AUTO_PAY_SIGNUP, and
     * each missing value becomes an empty string.
     */
    BILLING_PAYMENT(DeepLinkFeatureIdentifier.BILLING_PAYMENTS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.BillingPayment(
                queryParams["accountId"] ?: "",
                queryParams["context"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.BILLING_PAYMENTS
    },

    /**
     * BILLING and BILLING2 both map here. The result carries no parameters, and the base feature
     * is the accounts list rather than a single account.
     */
    BILLING_SUMMARY(
        DeepLinkFeatureIdentifier.BILLING.featureString,
        DeepLinkFeatureIdentifier.BILLING2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.BillingSummary()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.BILLING_ACCOUNTS_LIST
    },

    BLOB_SCAN_PDF(DeepLinkFeatureIdentifier.BLOB_SCAN_PDF.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.BLOB_SCAN_PDF
    },

    /**
     * CARE_JOURNEYS is the first of several entries that share BaseFeatureType.GENERIC_MO_JUMP.
     * That base feature alone does not identify which entry a link matched.
     */
    CARE_JOURNEYS(DeepLinkFeatureIdentifier.CARE_JOURNEYS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.CareJourneys()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    CARE_TEAM(
        DeepLinkFeatureIdentifier.CARE_TEAM.featureString,
        DeepLinkFeatureIdentifier.CARE_TEAM2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.CareTeam()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.CARE_TEAM_ACTIVITY
    },

    CHANGE_PASSWORD(DeepLinkFeatureIdentifier.CHANGE_PASSWORD.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ChangePassword()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.CHANGE_PASSWORD
    },

    CHANGE_SHORTCUTS(DeepLinkFeatureIdentifier.SHORTCUT_PERSONALIZATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ChangeShortcuts()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.SHORTCUT_PERSONALIZATION
    },

    CLAIMS(DeepLinkFeatureIdentifier.CLAIMS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Claims()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    COMMUNICATION_PREFERENCES(
        DeepLinkFeatureIdentifier.COMMUNICATION_PREFERENCES.featureString,
        DeepLinkFeatureIdentifier.COMMUNICATION_PREFERENCES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.CommunicationPreferences()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    /**
     * Three identifiers, including the linked variant, resolve to one LinkMyAccounts identifier
     * with no parameters.
     */
    COMMUNITY_MANAGE(
        DeepLinkFeatureIdentifier.COMMUNITY_MANAGE.featureString,
        DeepLinkFeatureIdentifier.COMMUNITY_MANAGE2.featureString,
        DeepLinkFeatureIdentifier.COMMUNITY_MANAGE_LINKED.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.LinkMyAccounts()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.COMMUNITY_MANAGE
    },

    CONTACT_VERIFICATION(DeepLinkFeatureIdentifier.CONTACT_VERIFICATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ContactVerification()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.CONTACT_VERIFICATION
    },

    /**
     * The encounter CSN is read from nowEncounterCSN. A link without that key still builds
     * ContinuingCare, with an empty string.
     */
    CONTINUING_CARE(DeepLinkFeatureIdentifier.CONTINUING_CARE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ContinuingCare(
                deepLink.buildQueryParams()
                    .get("nowEncounterCSN") ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.CONTINUING_CARE
    },

    COPYRIGHT(DeepLinkFeatureIdentifier.COPYRIGHT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Copyright()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.COPYRIGHT
    },

    COVID_STATUS(DeepLinkFeatureIdentifier.COVID_STATUS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.CovidStatus()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.COVID_STATUS
    },

    CUSTOMER_SERVICE(
        DeepLinkFeatureIdentifier.CUSTOMER_SERVICE.featureString,
        DeepLinkFeatureIdentifier.CUSTOMER_SERVICE2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.CustomerService()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GET_CUSTOMER_SERVICE
    },

    CUSTOM_MODE(DeepLinkFeatureIdentifier.CUSTOM_MODE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.CUSTOM_MODE
    },

    BUTTON_SANDBOX(DeepLinkFeatureIdentifier.BUTTON_SANDBOX.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.BUTTON_SANDBOX
    },

    DEBUG_APPOINTMENT_MONITORING(DeepLinkFeatureIdentifier.DEBUG_APPOINTMENT_MONITORING.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TEST_APPOINTMENT_MONITORING
    },

    /**
     * DOCUMENT_DOWNLOAD, OPEN_ATTACHMENT and TIFF_ATTACHMENT read the same three keys: dcsId,
     * dcsExt and org. They differ only in the identifier type they build and in their base
     * feature.
     */
    DOCUMENT_DOWNLOAD(DeepLinkFeatureIdentifier.DOCUMENT_DOWNLOAD.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.DocumentDownload(
                queryParams["dcsId"] ?: "",
                queryParams["dcsExt"] ?: "",
                queryParams["org"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.DOCUMENT_DOWNLOAD
    },

    DOCUMENT_HUB(DeepLinkFeatureIdentifier.DOCUMENT_HUB.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.DocumentHub()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.DOCUMENT_HUB
    },

    /**
     * Only the address gets an empty-string default. Latitude and longitude are passed through as
     * null when absent, so DrivingDirections receives exactly what the link carried for them.
     */
    DRIVING_DIRECTIONS(DeepLinkFeatureIdentifier.DRIVING_DIRECTIONS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryMap = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.DrivingDirections(
                queryMap["address"] ?: "",
                queryMap["latitude"],
                queryMap["longitude"]
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.DRIVING_DIRECTIONS
    },

    ECHECKIN(DeepLinkFeatureIdentifier.ECHECKIN.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // isCsnEncrypted goes through toBoolean, so true in any case sets the flag, and a
            // missing or other value leaves it false. Unlike FUTURE_APPOINTMENT_DETAILS, the form
            // of the csn itself is never inspected.
            return WPAPIActivityIdentifier.EcheckIn(
                queryParams["csn"] ?: "",
                queryParams["isCsnEncrypted"]?.toBoolean() ?: false
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ECHECKIN
    },

    EDUCATION(DeepLinkFeatureIdentifier.EDUCATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // A missing or empty titleId opens the general Education screen. A non-empty one, for
            // example titleId=42, opens EducationTableOfContents for that title.
            return queryParams["titleId"]
                    .isNullOrEmpty()
                    .let { titleId ->
                        if (titleId) WPAPIActivityIdentifier.Education()
                        else WPAPIActivityIdentifier.EducationTableOfContents(queryParams["titleId"] ?: "")
                    }
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.EDUCATION
    },

    EDUCATION_POINT(DeepLinkFeatureIdentifier.EDUCATION_POINT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.EducationPoint(
                queryParams["iedId"] ?: "",
                queryParams["ltkID"] ?: "",
                queryParams["ltkInstant"] ?: "",
                queryParams["taskTitle"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.EDUCATION_POINT
    },

    EMAIL_VERIFICATION(DeepLinkFeatureIdentifier.EMAIL_VERIFICATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.EmailVerification()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.EMAIL_VERIFICATION
    },

    /**
     * Four identifiers share this entry, and getEnum returns E_VISIT for any of them.
     */
    E_VISIT(
        DeepLinkFeatureIdentifier.EVISIT.featureString,
        DeepLinkFeatureIdentifier.EVISIT2.featureString,
        DeepLinkFeatureIdentifier.EVISIT3.featureString,
        DeepLinkFeatureIdentifier.EVISIT4.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Evisit()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.EVISIT
    },

    FAMILY_ACCESS(DeepLinkFeatureIdentifier.FAMILY_ACCESS.featureString, DeepLinkFeatureIdentifier.FAMILY_ACCESS2.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.FamilyAccess()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.FAMILY_ACCESS
    },

    /**
     * FDI has three aliases and returns Undefined for each, so its base feature is its only
     * mapping.
     */
    FDI(DeepLinkFeatureIdentifier.FDI.featureString, DeepLinkFeatureIdentifier.FDI2.featureString, DeepLinkFeatureIdentifier.FDI3.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.FDI_LINK_ACTIVITY
    },

    FEATURE_LIBRARY(DeepLinkFeatureIdentifier.FEATURE_LIBRARY.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.FeatureLibrary()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    FINANCIAL_ASSISTANCE(
        DeepLinkFeatureIdentifier.FINANCIAL_ASSISTANCE.featureString,
        DeepLinkFeatureIdentifier.FINANCIAL_ASSISTANCE2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.FinancialAssistance()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.FINANCIAL_ASSISTANCE
    },

    FUTURE_APPOINTMENT_DETAILS(DeepLinkFeatureIdentifier.FUTURE_APPOINTMENT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // ecsn is preferred over csn when both are present. csn=12345 alone gives the flag
            // false, while ecsn=12345 gives true. With neither key, the id is the empty string,
            // toLongOrNull gives null, and the flag is true.
            val appointmentId = queryParams["ecsn"]
                    ?: queryParams["csn"] ?: ""
            // The id is flagged encrypted when it arrived as ecsn, or when toLongOrNull returns
            // null for it. So a plain csn can still be flagged encrypted.
            return WPAPIActivityIdentifier.FutureAppointmentDetails(
                appointmentId,
                queryParams["ecsn"] != null
                        || appointmentId.toLongOrNull() == null
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.FUTURE_APPOINTMENT
    },

    HEALTH_ISSUES(
        DeepLinkFeatureIdentifier.HEALTH_ISSUES.featureString,
        DeepLinkFeatureIdentifier.HEALTH_ISSUES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.HealthIssues()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.HEALTH_SUMMARY
    },

    HEALTH_SUMMARY(
        DeepLinkFeatureIdentifier.HEALTH_SUMMARY.featureString,
        DeepLinkFeatureIdentifier.HEALTH_SUMMARY2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.HealthSummary()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.HEALTH_SUMMARY
    },

    HEALTH_REMINDERS(DeepLinkFeatureIdentifier.HEALTH_REMINDERS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() {
                return when {
                    AppConfigUtil.webServer() == null -> {
                        BaseFeatureType.UNSUPPORTED
                    }
                    AppConfigUtil.webServer()!!
                        .isFeatureAvailable(SupportedFeature.LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT) -> {
                        BaseFeatureType.PREVENTIVE_CARE
                    }
                    !AppConfigUtil.webServer()!!.isFeatureAvailable(SupportedFeature.HOME_PAGE) -> {
                        TODO.baseFeature
                    }
                    else -> {
                        BaseFeatureType.HEALTH_REMINDERS_LIST
                    }
                }
            }
    },

    HISTORY_QUESTIONNAIRE(DeepLinkFeatureIdentifier.HISTORY_QNR.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.HistoryQuestionnaire()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.HISTORY_QUESTIONNAIRE
    },

    IMMUNIZATIONS(
        DeepLinkFeatureIdentifier.IMMUNIZATIONS.featureString,
        DeepLinkFeatureIdentifier.IMMUNIZATIONS2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Immunizations()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.HEALTH_SUMMARY
    },

    IMPLANTS(DeepLinkFeatureIdentifier.IMPLANTS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    /**
     * INSURANCE_CARD, INSURANCE_COVERAGE_DETAILS and INSURANCE_SUMMARY each build a distinct
     * identifier but all report GENERIC_MO_JUMP, while LEGACY_INSURANCE_CARDS reports
     * INSURANCE_LEGACY.
     */
    INSURANCE_CARD(DeepLinkFeatureIdentifier.INSURANCE_CARD.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.InsuranceCard()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    INSURANCE_COVERAGE_DETAILS(DeepLinkFeatureIdentifier.INSURANCE_COVERAGE_DETAILS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.InsuranceCoverageDetails()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    INSURANCE_SUMMARY(DeepLinkFeatureIdentifier.INSURANCE_SUMMARY.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.InsuranceSummary()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    /**
     * Each LEGACY_ entry returns Undefined and maps only to its own legacy base feature.
     */
    LEGACY_GENERAL_QUESTIONNAIRE(DeepLinkFeatureIdentifier.LEGACY_GENERAL_QNR.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LEGACY_GENERAL_QUESTIONNAIRE
    },

    LEGACY_GET_MEDICAL_ADVICE(DeepLinkFeatureIdentifier.LEGACY_MEDICAL_ADVICE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LEGACY_GET_MEDICAL_ADVICE
    },

    LEGACY_INSURANCE_CARDS(DeepLinkFeatureIdentifier.LEGACY_INSURANCE_CARDS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.INSURANCE_LEGACY
    },

    LEGACY_MESSAGE_DETAIL(DeepLinkFeatureIdentifier.LEGACY_MESSAGE_DETAILS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LEGACY_MESSAGE_DETAIL
    },

    LEGACY_SEND_CUSTOMER_SERVICE_MESSAGE(DeepLinkFeatureIdentifier.LEGACY_CUSTOMER_SERVICE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LEGACY_GET_CUSTOMER_SERVICE
    },

    LETTERS(DeepLinkFeatureIdentifier.LETTERS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Letters()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LETTERS
    },

    /**
     * SWITCH_ORG also resolves to this entry, and GOTO_SIGNUP below reports the same LOGOUT base
     * feature. So three identifiers end at one base feature, all with an Undefined activity.
     */
    LOGOUT(DeepLinkFeatureIdentifier.LOGOUT.featureString, DeepLinkFeatureIdentifier.SWITCH_ORG.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LOGOUT
    },

    GOTO_SIGNUP(DeepLinkFeatureIdentifier.GOTO_SIGNUP.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.LOGOUT
    },

    MANAGE_LINKED_DEVICES(DeepLinkFeatureIdentifier.MANAGE_LINKED_DEVICES.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ManageLinkedDevices()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    /**
     * The EDUCATION_QUESTION identifier is routed to medical advice, not to the EDUCATION entry.
     */
    MEDICAL_ADVICE(
        DeepLinkFeatureIdentifier.MEDICAL_ADVICE.featureString,
        DeepLinkFeatureIdentifier.EDUCATION_QUESTION.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.MedicalAdvice()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GET_MEDICAL_ADVICE
    },

    MEDICATIONS(
        DeepLinkFeatureIdentifier.MEDICATIONS.featureString,
        DeepLinkFeatureIdentifier.MEDICATIONS2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Medications()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MEDICATIONS_LIST
    },

    MESSAGES(
        DeepLinkFeatureIdentifier.MESSAGES.featureString,
        DeepLinkFeatureIdentifier.MESSAGES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Messages()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MESSAGES_LIST
    },

    MESSAGE_DETAIL(
        DeepLinkFeatureIdentifier.MESSAGE_DETAILS.featureString,
        DeepLinkFeatureIdentifier.MESSAGE_DETAILS2.featureString,
        DeepLinkFeatureIdentifier.CONVERSATION_DETAILS.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // id is preferred over mid: with both present, mid is ignored, and with neither the id
            // is empty. All three aliases, including the conversation one, use these keys.
            return WPAPIActivityIdentifier.MessageDetails(
                queryParams["id"]
                        ?: queryParams["mid"]
                        ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MESSAGE_DETAIL
    },

    /**
     * ACCOUNT_SETTINGS2 and ACCOUNT_SETTINGS3 come here rather than to ACCOUNT_SETTINGS and return
     * Undefined, so they differ from ACCOUNT_SETTINGS in both outputs.
     */
    MOBILE_ACCOUNT_SETTINGS(
        DeepLinkFeatureIdentifier.ACCOUNT_SETTINGS2.featureString,
        DeepLinkFeatureIdentifier.ACCOUNT_SETTINGS3.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MOBILE_ACCOUNT_SETTINGS
    },

    MOBILE_APP_REVIEW(DeepLinkFeatureIdentifier.MOBILE_APP_REVIEW.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MOBILE_APP_REVIEW
    },

    MOBILE_PERSONALIZE(DeepLinkFeatureIdentifier.PERSONALIZE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Personalize()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PERSONALIZE
    },

    MOBILE_VERIFICATION(DeepLinkFeatureIdentifier.MOBILE_VERIFICATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.MobileVerification()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MOBILE_VERIFICATION
    },

    MY_DOCUMENTS(
        DeepLinkFeatureIdentifier.MY_DOCUMENTS.featureString,
        DeepLinkFeatureIdentifier.MY_DOCUMENTS2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.MyDocuments()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MY_DOCUMENTS
    },

    /**
     * MYCHART_HOME returns Undefined and reports GENERIC_MO_JUMP. MYCHART_NOW_HOME below builds
     * its own identifier and base feature.
     */
    MYCHART_HOME(DeepLinkFeatureIdentifier.MYCHART_HOME.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    MYCHART_NOW_HOME(
        DeepLinkFeatureIdentifier.MYCHART_NOW_HOME.featureString,
        DeepLinkFeatureIdentifier.MYCHART_NOW_HOME2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.MyChartNowHome()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.MYCHART_NOW_HOME
    },

    NATIVE_EXTERNAL_PAYMENTS(DeepLinkFeatureIdentifier.NATIVE_EXTERNAL_PAYMENT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.EXTERNAL_PAYMENT_WINDOW
    },

    NOTIFICATION_PREFERENCES(DeepLinkFeatureIdentifier.NOTIFICATION_PREFERENCES.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.NOTIFICATION_PREFERENCES
    },

    ONDEMANDTELEHEALTH(
        DeepLinkFeatureIdentifier.ON_DEMAND_TELEHEALTH.featureString,
        DeepLinkFeatureIdentifier.ON_DEMAND_TELEHEALTH2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // rfvId is preferred over selRfvId. Unlike most entries there is no empty-string
            // fallback, so with neither key OnDemandVideoVisit receives null.
            return WPAPIActivityIdentifier.OnDemandVideoVisit(
                queryParams["rfvId"]
                        ?: queryParams["selRfvId"]
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.QUICKSCHEDULE
    },

    ONMYWAY(
        DeepLinkFeatureIdentifier.ON_MY_WAY.featureString,
        DeepLinkFeatureIdentifier.ON_MY_WAY2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.OnMyWay()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.ONMYWAY
    },

    OPEN_ATTACHMENT(DeepLinkFeatureIdentifier.OPEN_ATTACHMENT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.OpenAttachment(
                queryParams["dcsId"] ?: "",
                queryParams["dcsExt"] ?: "",
                queryParams["org"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.OPEN_ATTACHMENT
    },

    OPEN_URL(DeepLinkFeatureIdentifier.OPEN_URL.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.OPEN_URL
    },

    /**
     * ORG_SELECT, like TOKEN_LOGIN, reports BaseFeatureType.UNSUPPORTED even though getEnum
     * matches it. A match from getEnum therefore does not by itself imply a supported base
     * feature.
     */
    ORG_SELECT(DeepLinkFeatureIdentifier.ORG_SELECT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.UNSUPPORTED
    },

    PAPERLESS_BILLING(
        DeepLinkFeatureIdentifier.PAPERLESS_BILLING.featureString,
        DeepLinkFeatureIdentifier.PAPERLESS_BILLING2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.PaperlessBilling()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PAPERLESS_STATEMENTS
    },

    PAST_APPOINTMENT(
        DeepLinkFeatureIdentifier.PAST_APPOINTMENT.featureString,
        DeepLinkFeatureIdentifier.PAST_APPOINTMENT2.featureString,
        DeepLinkFeatureIdentifier.PAST_APPOINTMENT3.featureString,
        DeepLinkFeatureIdentifier.PAST_APPOINTMENT_NOTES.featureString,
        DeepLinkFeatureIdentifier.PAST_ADMISSION.featureString,
        DeepLinkFeatureIdentifier.PAST_ADMISSION_NOTES.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // Notes are chosen when the link's featureString equals visitsummary/notes exactly, or
            // when submode is exactly notes. String?.equals returns false for a missing submode
            // and is case-sensitive, so submode=Notes opens the AVS screen.
            val isNotesScreen = deepLink.featureString == "visitsummary/notes"

            if (isNotesScreen || queryParams["submode"].equals("notes")) {
                return WPAPIActivityIdentifier.AppointmentNotes(
                        queryParams["dat"] ?: ""
                )
            }

            // Both outcomes read the same dat key, defaulting to an empty string, so only the
            // screen type differs between them.
            return WPAPIActivityIdentifier.AppointmentAVS(
                queryParams["dat"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PAST_APPOINTMENT
    },

    PATIENT_ESTIMATES(
        DeepLinkFeatureIdentifier.PATIENT_ESTIMATES.featureString,
        DeepLinkFeatureIdentifier.PATIENT_ESTIMATES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.PatientEstimates()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PATIENT_ESTIMATES
    },

    PATIENT_ESTIMATES_DETAILS(DeepLinkFeatureIdentifier.PATIENT_ESTIMATE_DETAILS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PATIENT_ESTIMATE_DETAILS
    },

    PERSONAL_INFORMATION(DeepLinkFeatureIdentifier.PERSONAL_INFORMATION.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.PersonalInformation()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.NOTIFICATION_PREFERENCES
    },

    PREGNANCY_HUB_ENROLL(DeepLinkFeatureIdentifier.PREGNANCY_HUB_ENROLL.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.PregnancyHubEnroll()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PREGNANCY_HUB_ENROLL
    },

    /**
     * The auto-pay and payment aliases are not told apart. Each returns PremiumBilling with no
     * parameters, and no query values are read.
     */
    PREMIUM_BILLING(
        DeepLinkFeatureIdentifier.PREMIUM_BILLING.featureString,
        DeepLinkFeatureIdentifier.PREMIUM_BILLING2.featureString,
        DeepLinkFeatureIdentifier.PREMIUM_BILLING_AUTO_PAY.featureString,
        DeepLinkFeatureIdentifier.PREMIUM_BILLING_PAYMENT.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.PremiumBilling()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PREMIUM_BILLING
    },

    /**
     * PREVENTIVE_CARE reports the same base feature that HEALTH_REMINDERS switches to when
     * preventive care is available for health maintenance.
     */
    PREVENTIVE_CARE(DeepLinkFeatureIdentifier.PREVENTIVE_CARE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.PreventiveCare()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PREVENTIVE_CARE
    },

    PROVIDER_DETAILS(DeepLinkFeatureIdentifier.PROVIDER_DETAILS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // The encrypted flag comes only from isIdEncrypted through toBoolean, and the form of
            // the id is not checked. h2g_org_id defaults to empty.
            return WPAPIActivityIdentifier.ProviderDetails(
                    queryParams["id"] ?: "",
                    queryParams["isIdEncrypted"]?.toBoolean() ?: false,
                    queryParams["h2g_org_id"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.PROVIDER_DETAILS
    },

    RESEARCH_STUDIES(DeepLinkFeatureIdentifier.RESEARCH_STUDIES.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ResearchStudies()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    QUESTIONNAIRES(
        DeepLinkFeatureIdentifier.QUESTIONNAIRES.featureString,
        DeepLinkFeatureIdentifier.QUESTIONNAIRES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Questionnaires()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.QUESTIONNAIRES
    },

    REPORT_VIEWER(DeepLinkFeatureIdentifier.REPORT_VIEWER.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ReportViewer(
                deepLink.buildQueryParams()["reportMnemonic"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    SCHEDULING(DeepLinkFeatureIdentifier.SCHEDULING.featureString,
               DeepLinkFeatureIdentifier.REQUEST_SCHEDULE.featureString,
               DeepLinkFeatureIdentifier.DIRECT_SCHEDULE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // The workflow value is lower-cased with Locale.US, so the comparison below also
            // accepts Ticket or TICKET without depending on the device locale. A missing workflow
            // stays null, and String?.equals then returns false, giving Scheduling.
            val workflow = queryParams["workflow"]?.lowercase(Locale.US)
            return if (workflow.equals("ticket")) {
                // tktId defaults to empty, so workflow=ticket without a ticket id still produces
                // the ticket scheduling identifier.
                WPAPIActivityIdentifier.AppointmentTicketScheduling(
                    queryParams["tktId"] ?: "")
            } else WPAPIActivityIdentifier.Scheduling()
        }

        override val baseFeature: BaseFeatureType
            get() {
                // This is read on each access. The result is SCHEDULE_APPOINTMENT when its
                // isFeatureEnabled is true, and otherwise the web scheduling feature.
                val scheduleAptActivity = BaseFeatureType.SCHEDULE_APPOINTMENT
                return if (scheduleAptActivity.isFeatureEnabled) {
                    scheduleAptActivity
                } else {
                    BaseFeatureType.WEB_SCHEDULE_APPOINTMENT
                }
            }


    },

    SCREENING(DeepLinkFeatureIdentifier.SCREENING.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.SCREENING
    },

    SHARE_EVERYWHERE(DeepLinkFeatureIdentifier.SHARE_EVERYWHERE.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ShareEverywhere()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.SHARE_EVERYWHERE
    },

    SHARING_HUB(
        DeepLinkFeatureIdentifier.SHARING_HUB.featureString,
        DeepLinkFeatureIdentifier.SHARING_HUB2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.SharingHub()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    },

    START_VIDEO_VISIT(DeepLinkFeatureIdentifier.START_VIDEO_VISIT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // For example, ecsn=AB12 gives id AB12 flagged true, and csn=555 alone gives 555
            // flagged false. No id at all gives an empty id flagged true.
            val appointmentId = queryParams["ecsn"]
                ?: queryParams["csn"]
                ?: ""

            // Same encrypted rule as FUTURE_APPOINTMENT_DETAILS: present as ecsn, or
            // toLongOrNull returns null for the id.
            val isAppointmentIdEncrypted =
                queryParams["ecsn"] != null
                        || appointmentId.toLongOrNull() == null

            return WPAPIActivityIdentifier.StartVideoVisit(
                appointmentId,
                isAppointmentIdEncrypted
            )
        }

        // Starting a video visit reports the same base feature as FUTURE_APPOINTMENT_DETAILS.
        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.FUTURE_APPOINTMENT
    },

    SYMPTOM_CHECKER(DeepLinkFeatureIdentifier.SYMPTOM_CHECKER.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.SymptomChecker()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.SYMPTOMCHECKER
    },

    TEST_RESULT_DETAILS(
        DeepLinkFeatureIdentifier.TEST_RESULT_DETAIL.featureString,
        DeepLinkFeatureIdentifier.TEST_RESULT_DETAIL2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            val orderId = queryParams["orderId"] ?: ""
            // isOrderIdEncrypted=true, in any case, forces the flag on. Otherwise the flag depends
            // on toLongOrNull returning null for orderId.
            val isEncrypted = (queryParams["isOrderIdEncrypted"]
                    ?: "false").toBoolean()
            // For example, orderId=987 with no flag gives false, and orderId=987 with
            // isOrderIdEncrypted=TRUE gives true. orderId=abc, or a missing orderId, gives true
            // whatever the flag says.
            return WPAPIActivityIdentifier.TestResultDetails(
                orderId,
                isEncrypted
                        || orderId.toLongOrNull() == null
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TEST_RESULTS_DETAIL
    },

    TEST_RESULTS(
        DeepLinkFeatureIdentifier.TEST_RESULTS.featureString,
        DeepLinkFeatureIdentifier.TEST_RESULTS2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.TestResults()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TEST_RESULTS_LIST
    },

    TIFF_ATTACHMENT(DeepLinkFeatureIdentifier.TIFF_ATTACHMENT.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            return WPAPIActivityIdentifier.TiffAttachment(
                queryParams["dcsId"] ?: "",
                queryParams["dcsExt"] ?: "",
                queryParams["org"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TIFF_ATTACHMENT
    },

    TODO(
        DeepLinkFeatureIdentifier.TODO.featureString,
        DeepLinkFeatureIdentifier.TODO_OVERDUE.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val overdue = deepLink.buildQueryParams()["overdue"] ?: ""
            return if (overdue == "true") {
                WPAPIActivityIdentifier.ToDoOverdue()
            } else {
                WPAPIActivityIdentifier.ToDo()
            }
        }

        override val baseFeature: BaseFeatureType
            get() = if (AppConfigUtil.isFeatureAvailable(AuthenticateResponse.Available2017Features.TODO)) {
                BaseFeatureType.TODO
            } else {
                BaseFeatureType.HEALTH_REMINDERS_LIST
            }
    },

    TODO_CHANGE(
        DeepLinkFeatureIdentifier.TODO_CHANGES.featureString,
        DeepLinkFeatureIdentifier.TODO_CHANGES2.featureString
    ) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.ToDoChanges()
        }

        override val baseFeature: BaseFeatureType
            get() = if (AppConfigUtil.isFeatureAvailable(AuthenticateResponse.Available2017Features.TODO)) {
                BaseFeatureType.TODO_CHANGE
            } else {
                BaseFeatureType.HEALTH_REMINDERS_LIST
            }
    },

    TODO_CHANGE_DETAILS(DeepLinkFeatureIdentifier.TODO_CHANGE_DETAILS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // The keys changeId and changeDAT are read as spelled, and each defaults to an empty
            // string. changeDAT is distinct from the dat key PAST_APPOINTMENT reads.
            return WPAPIActivityIdentifier.ToDoChangeDetails(
                queryParams["changeId"] ?: "",
                queryParams["changeDAT"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TODO_CHANGE_DETAIL
    },

    TODO_LINK_TASK(DeepLinkFeatureIdentifier.TODO_LINK_TASK.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            val queryParams = deepLink.buildQueryParams()
            // This reads the same ltkID and ltkInstant keys as EDUCATION_POINT, each defaulting to
            // an empty string.
            return WPAPIActivityIdentifier.ToDoLinkTask(
                queryParams["ltkID"] ?: "",
                queryParams["ltkInstant"] ?: ""
            )
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TODO_LINK_TASK
    },

    TOKEN_LOGIN(DeepLinkFeatureIdentifier.TOKEN_LOGIN.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.Undefined()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.UNSUPPORTED
    },

    TRACK_MY_HEALTH(DeepLinkFeatureIdentifier.TRACK_MY_HEALTH.featureString,
                    DeepLinkFeatureIdentifier.TRACK_MY_HEALTH2.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.TrackMyHealth()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.TRACK_MY_HEALTH
    },

    TRENDS_DASHBOARD(DeepLinkFeatureIdentifier.TRENDS_DASHBOARD.featureString){
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.TrendsDashboard()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP

    },

    UPCOMING_ORDERS(DeepLinkFeatureIdentifier.UPCOMING_ORDERS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.UpcomingOrders()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.UPCOMING_ORDERS
    },

    VIDEO_VISIT_PARTICIPANTS(DeepLinkFeatureIdentifier.VIDEO_VISIT_PARTICIPANTS.featureString) {
        override fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier {
            return WPAPIActivityIdentifier.VideoVisitParticipants()
        }

        override val baseFeature: BaseFeatureType
            get() = BaseFeatureType.GENERIC_MO_JUMP
    };

    /**
     * Returns the first of the activity's [values] or null.
     */
    val featureString: String? get() = if (values == null || values.isEmpty()) null else values[0]


    /**
     * Gets Activity Identifier type that corresponds to the given deep link
     */
    abstract fun getApiActivity(deepLink: DeepLink): WPAPIActivityIdentifier

    /**
     * Each activity maps to its corresponding [BaseFeatureType].
     */
    abstract val baseFeature: BaseFeatureType

    companion object {
        /**
         * Searches the values of each enum to see if the passed in string matches any of the values.
         * @return First matching MyChartActivityIdentifiers enum.  Null if it is not found.
         */
        @JvmStatic
        fun getEnum(value: String?): MyChartActivityIdentifiers? {
            // Entries are scanned in declaration order, and each alias in the order given. If the
            // same string were listed under two entries, the earlier declared one would win. The
            // scan walks every alias on each call until a match is found.
            for (activity in values()) {
                if (activity.values != null) {
                    for (enumValue in activity.values) {
                        // Matching is delegated to StringUtil.areEqual, so its rules decide what
                        // counts as a match, including how a null value compares.
                        if (StringUtil.areEqual(enumValue, value)) {
                            return activity
                        }
                    }
                }
            }
            // A string that matches no alias yields null. UNSUPPORTED is never returned here
            // because it declares no aliases.
            return null
        }
    }
}
