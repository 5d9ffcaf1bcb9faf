/*
 * Recognizes custom-scheme links whose host is the MyChart deep-link host and whose path contains
 * one of six configured MyChart section paths, and turns each into a MyChart library deep-link
 * URL. canHandle checks only the scheme, host and path. handle then hands the matching section's
 * URL to the FdiLauncher, but only for a logged-in MyChart session, and never navigates the
 * NavController itself. The authenticator, the FdiLauncher and a Context are all resolved from
 * Koin, so Koin must be started with those bindings before handle runs. A failure in any branch
 * shows an outage alert on the host activity, when there is one, logs at debug level and returns
 * false.
 */
package elroro.deeplink

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import elroro.dialogs.showAlertDialogRes
import elroro.fdi.FdiLauncher
import elroro.intents.BaseIntent
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlAuthenticator
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import org.koin.core.component.get
import org.koin.core.component.inject
import providence.nassau.mobile.providencehealth.R

class MyChartDeepLink(intent: Intent) : BaseIntent(intent) {

    /**
     * Resolved lazily from Koin on first access, so building the handler does not need the
     * authenticator yet; in this class only handle reads it.
     */
    val repository: MyChartSamlAuthenticator by inject()

    override fun canHandle(context: Context): Boolean {
        // True when the URI path contains any of the six section paths as a substring; a null path
        // turns each check into false, so a link without a path never matches.
        val allowXML = uriPath()?.contains(context.getString(R.string.mychart_deep_link_inbox_path)) ?: false
                || uriPath()?.contains(context.getString(R.string.mychart_deep_link_testresults_path)) ?: false
                || uriPath()?.contains(context.getString(R.string.mychart_deep_link_personalinformation_path)) ?: false
                || uriPath()?.contains(context.getString(R.string.mychart_deep_link_coveragedetails_path)) ?: false
                || uriPath()?.contains(context.getString(R.string.mychart_deep_link_appointments_path)) ?: false
                || uriPath()?.contains(context.getString(R.string.mychart_deep_link_schedulingappointment_path)) ?: false

        // Scheme and host must equal their string resources exactly, while the path only needs to
        // contain a section string. For example, a link with the right scheme and host and a path
        // containing the inbox path passes; the same path under another host fails.
        return if (uriScheme() == context.getString(R.string.scheme_custom_link) &&
            uriHost() == context.getString(R.string.mychart_deep_link)
            && allowXML
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Returns true only when a section URL was recorded with the FdiLauncher; the NavController
     * argument is not used by any branch.
     */
    override fun handle(navController: NavController): Boolean {
        // Without a MyChart login nothing is recorded and the link is reported as not handled.
        return if (repository.isLoggedIn()) {

            // Branches are tested in the same order as in canHandle, and the first substring match
            // wins, so a path containing two configured strings always takes the earlier branch.
            if (uriPath()?.contains(
                    get<Context>()
                        .getString(R.string.mychart_deep_link_inbox_path)
                ) == true
            ) {
                // Resolving the launcher inside the try means a missing Koin binding is caught and
                // reported as an outage, just like a failure of setLastUrl.
                try {
                    val fdiLauncher = get<FdiLauncher>()

                    // Records the Messages deep-link URL supplied by the MyChart library; the
                    // other branches follow the same pattern with their own activity identifiers.
                    fdiLauncher.setLastUrl(WPAPIActivityIdentifier.Messages().deepLinkUrl())
                    true
                } catch (e: Exception) {
                    // When hostActivity is null the alert is skipped, but the failure is still
                    // logged and false is returned.
                    hostActivity()?.let {
                        it.showAlertDialogRes(
                            message = providence.nassau.mobile.providencehealth.R.string.bx_outage_header_mychart
                        )
                    }
                    LogManager.getInstance()
                        .logDebug("MyChartIntent: Messages view loading error! ShowMessages returned False")

                    false
                }
            } else if (uriPath()?.contains(
                    get<Context>()
                        .getString(R.string.mychart_deep_link_testresults_path)
                ) == true
            ) {
                try {
                    val fdiLauncher = get<FdiLauncher>()

                    fdiLauncher.setLastUrl(WPAPIActivityIdentifier.TestResults().deepLinkUrl())
                    true
                } catch (e: Exception) {

                    hostActivity()?.let {
                        it.showAlertDialogRes(
                            message = providence.nassau.mobile.providencehealth.R.string.bx_outage_header_mychart
                        )
                    }
                    LogManager.getInstance()
                        .logDebug("MyChartIntent: Test results view loading error! ShowTestResults returned False")

                    false
                }
            } else if (uriPath()?.contains(
                    get<Context>()
                        .getString(R.string.mychart_deep_link_personalinformation_path)
                ) == true
            ) {
                try {
                    val fdiLauncher = get<FdiLauncher>()

                    fdiLauncher.setLastUrl(WPAPIActivityIdentifier.PersonalInformation().deepLinkUrl())
                    true
                } catch (e: Exception) {
                    hostActivity()?.let {
                        it.showAlertDialogRes(
                            message = providence.nassau.mobile.providencehealth.R.string.bx_outage_header_mychart
                        )
                    }
                    LogManager.getInstance()
                        .logDebug("MyChartIntent: Account settings view loading error! ShowPersonalInfo returned False")

                    false
                }
            } else if (uriPath()?.contains(
                    get<Context>()
                        .getString(R.string.mychart_deep_link_coveragedetails_path)
                ) == true
            ) {
                try {
                    val fdiLauncher = get<FdiLauncher>()

                    fdiLauncher.setLastUrl(WPAPIActivityIdentifier.InsuranceCoverageDetails().deepLinkUrl())
                    true
                } catch (e: Exception) {
                    hostActivity()?.let {
                        it.showAlertDialogRes(
                            message = providence.nassau.mobile.providencehealth.R.string.bx_outage_header_mychart
                        )
                    }
                    LogManager.getInstance()
                        .logDebug("MyChartIntent: Insurance view loading error! ShowCoverageDetails returned False")

                    false
                }
            } else if (uriPath()?.contains(
                    get<Context>().getString(R.string.mychart_deep_link_appointments_path)
                ) == true
            ) {
                try {
                    val fdiLauncher = get<FdiLauncher>()

                    fdiLauncher.setLastUrl(WPAPIActivityIdentifier.AppointmentList().deepLinkUrl())
                    true
                } catch (e: Exception) {
                    hostActivity()?.let {
                        it.showAlertDialogRes(
                            message = providence.nassau.mobile.providencehealth.R.string.bx_outage_header_mychart
                        )
                    }
                    // This branch logs a localized string resource rather than a fixed message, so
                    // it resolves Context from Koin again inside the catch; an exception thrown by
                    // that lookup leaves handle instead of producing false.
                    LogManager.getInstance()
                        .logDebug(get<Context>().getString(R.string.AppointmentNavigationFailure))

                    false
                }
            } else if (uriPath()?.contains(
                    get<Context>()
                        .getString(R.string.mychart_deep_link_schedulingappointment_path)
                ) == true
            ) {
                try {
                    val fdiLauncher = get<FdiLauncher>()

                    fdiLauncher.setLastUrl(WPAPIActivityIdentifier.Scheduling().deepLinkUrl())
                    true
                } catch (e: Exception) {
                    hostActivity()?.let {
                        it.showAlertDialogRes(
                            message = providence.nassau.mobile.providencehealth.R.string.bx_outage_header_mychart
                        )
                    }
                    LogManager.getInstance()
                        .logDebug("MyChartIntent: Scheduling view loading error! Schedule Appointment returned False")

                    false
                }
            } else {
                // Reached only when the path contains none of the six strings, which canHandle
                // would already have rejected.
                LogManager.getInstance().logDebug("MyChartIntent: not a mychart view.")
                false
            }
        } else {
            false
        }
    }
}
