/*
 * Holds a mutable set of user and app attributes and flattens them into an ordered list of string
 * key/value pairs for analytics. The values getter builds a new list on each read. It renames
 * fields to snake_case keys, turns booleans into fixed text labels and formats the sign-up date.
 * It leaves out most nullable fields when they are null.
 */
package com.bradavel.analytics.types

import androidx.annotation.Keep

import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

@Keep
data class AnalyticProfile(
    var signUpDate: Date? = null,
    var gender: String? = null,
    var birthDate: Date? = null,
    var myChartLinked: Boolean = false,
    var myChartProxy: Boolean = false,
    var account: String? = null,
    var brand: String? = null,
    var appName: String? = null,
    var notificationsAllowed: String = "Enabled",
    var locationAllowed: String = "Disabled",
    var userProfileLinked: Boolean = false,
    var userState: String? = null,
    var appVersion: String? = null,
    var environment: String? = null,
    var homeNotificationBadge: Boolean = false,
    var homeNotificationBadgeType: String? = null,
    var adjustCampaign: String? = null,
    var adjustAdGroup: String? = null,
    var adjustCreative: String? = null,
    var experiments: String? = null,
    var userId: String? = null,
    var vaccineBannerShowed: Boolean = false,
    var pcpLinked: Boolean = false,
    var dashboardCardSortTargetingV1: String? = null,
    var myChart_r4_activation_flag: Boolean? = null,
    var myChart_authorized: Boolean? = null,
    var account_stage: AccountStage? = null,
    var deviceId: String? = null,
    var ehrSystemName: String? = null,
    var nbaMammogramCard: Boolean = false,
    var nbaCedarCard: Boolean = false,
    var correlation_id: String = "",
    var notifications_ps_status: String? = null) : KoinComponent {

    /**
     * Pattern gives second precision plus a zone offset, e.g. a zero offset prints as "Z";
     * Locale.getDefault() means digit rendering follows the device locale.
     */
    private val simpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssX",
        Locale.getDefault()
    )

    /**
     * Pairs appear in the order they are added below, so callers see a stable key order; nothing
     * is cached between reads.
     */
    val values: List<Pair<String, String>>
        get() {

            val values = ArrayList<Pair<String, String>>()

            this.signUpDate?.let {
                // Key is present only when signUpDate is set, formatted with the instance
                // formatter above.
                values.add(Pair("sign_up_date", this.simpleDateFormat.format(it)))
            }
            // Always emitted; the boolean becomes a descriptive label rather than true/false.
            values.add(
                Pair(
                    "mychart_linking",
                    if (this.myChartLinked) "Account Linked" else "Account Not Linked"
                )
            )
            values.add(Pair(
                    "mychart_proxy",
                    if (this.myChartProxy) "Proxy Enabled" else "Proxy Not Enabled"
                )
            )

            this.account?.let {
                values.add(Pair("client",it))
            }
            this.brand?.let {
                // Normalizes casing: lowercases everything, then titlecases only the first
                // character, e.g. "ACME health" becomes "Acme health".
                values.add(Pair("brand",it.lowercase().replaceFirstChar { c -> c.titlecase() }))
            }
            this.deviceId?.let {
                values.add(Pair("device_id", it))
            }
            this.ehrSystemName?.let {
                values.add(Pair("account_region_group", it))
            }
            // Both keys are always sent, falling back to "Enabled" and "Disabled" when not
            // overwritten.
            values.add(Pair("notifications_allow", this.notificationsAllowed))
            values.add(Pair("location_allow", this.locationAllowed))
            // userProfileLinked is reported under account_demographics as "Complete" or "Missing".
            values.add(
                Pair(
                    "account_demographics",
                    if (this.userProfileLinked) "Complete" else "Missing"
                )
            )
            this.userState?.let {
                values.add(Pair("account_state", it))
            }
            this.appVersion?.let {
                values.add(Pair("app_version", it))
            }
            this.environment?.let {
                values.add(Pair("environment", it))
            }
            // Boolean.toString() yields "true"/"false", so this produces "True"/"False", matching
            // the pcp_linked labels.
            values.add(Pair("home_notification_badge", this.homeNotificationBadge.toString().lowercase().replaceFirstChar { it.titlecase() }))
            this.homeNotificationBadgeType?.let {
                values.add(Pair("home_notification_badge_type", it))
            }
            this.adjustCampaign?.let {
                values.add(Pair("adj_campaign", it))
            }
            this.adjustAdGroup?.let {
                values.add(Pair("adj_adgroup", it))
            }
            this.adjustCreative?.let {
                values.add(Pair("adj_creative", it))
            }
            this.experiments?.let {
                values.add(Pair("experiments", it))
            }
            this.dashboardCardSortTargetingV1?.let {
                values.add(Pair("dashboard_cardsort_targeting_v1", it))
            }

            values.add(
                Pair("pcp_linked", if (pcpLinked) "True" else "False")
            )

            // correlation_id is non-null, so this pair is always added, and the default empty
            // string is sent as an empty value.
            this.correlation_id.let {
                values.add(Pair("correlation_id", it))
            }

            this.notifications_ps_status?.let {
                values.add(Pair("notifications_ps_status", it))
            }

            // Nullable flag: null omits the key, otherwise it is sent as "True" or "False".
            this.myChart_r4_activation_flag?.let {
                values.add(Pair("mychart_r4_activation_flag", if (it) "True" else "False"))
            }

            this.myChart_authorized?.let {
                values.add(Pair("mychart_authorized", if (it) "True" else "False"))
            }

            this.account_stage?.let {
                // Sends the enum's display string, not its name, e.g. Authorized becomes "MyChart
                // Authorized".
                values.add(Pair("account_stage", it.value))
            }

            // Emitted only when true; false leaves the key out instead of sending "False".
            if (nbaMammogramCard) {
                values.add(Pair("nba_mammogram_card", "True"))
            }

            // nbaCedarCard is reported under the key nba_cedar_bill.
            if (nbaCedarCard) {
                values.add(Pair("nba_cedar_bill", "True"))
            }

            return values
        }

    /**
     * Each stage carries the exact text sent as the account_stage value.
     */
    enum class AccountStage(val value: String) {
        BasicAccount("Basic Account"),
        EHRLinked("EHR Linked"),
        Authorized("MyChart Authorized")
    }
}
