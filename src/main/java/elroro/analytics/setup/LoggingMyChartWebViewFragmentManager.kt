/*
 * Extends the MyChart web view fragment manager so that each callback first runs the base behavior
 * and then writes a log line. Window close, page start and page finish log a fixed info message.
 * MyChart errors log the error text for the fragment's context together with the web view's
 * current URL.
 */
package elroro.analytics.setup

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.todo.R

import elroro.logging3.LogManager

// Logs MyChart web view page events and errors
class LoggingMyChartWebViewFragmentManager : MyChartWebViewFragmentManager() {
    /**
     * The base class runs first in each override, so logging never stops the default handling.
     */
    override fun onCloseWindow(fragment: MyChartWebViewFragment) {
        super.onCloseWindow(fragment)
        LogManager.getInstance().logInfo("MyChartWebViewFragmentManagerApp : onCloseWindow")
    }

    /**
     * `super.onMyChartError` is outside the `try`, so an exception from it still reaches the
     * caller. Only the logging steps below are guarded.
     */
    override fun onMyChartError(fragment: MyChartWebViewFragment) {
        super.onMyChartError(fragment)
        try {
            val context = fragment.context
            val activity = fragment.activity
            // If the fragment is detached from its context or activity, nothing is logged.
            if (context != null && activity != null) {
                // These checks cover every nullable step in the chain, so the `!!` dereferences in
                // the branch below cannot throw.
                val isOrgContextAvailable =
                    fragment.organization != null && fragment.args != null && fragment.args.patientContext != null && fragment.args.patientContext!!.organization != null

                if (fragment.isFromH2GDeepLink && isOrgContextAvailable) {
                    val organizationName = fragment.organization!!.organizationName
                    val myChartBrandName =
                        fragment.args.patientContext!!.organization!!.myChartBrandName
                    // A null or whitespace organization name picks the message that takes only the
                    // brand name. Otherwise the message takes the brand name and the organization
                    // name in that order.
                    val toastMessage: String =
                        if (StringUtils.isNullOrWhiteSpace(organizationName)) {
                            context.getString(
                                R.string.wp_community_deeplink_error_message_no_org_name,
                                myChartBrandName
                            )
                        } else {
                            context.getString(
                                R.string.wp_community_deeplink_error_message,
                                myChartBrandName,
                                organizationName
                            )
                        }
                    LogManager.getInstance()
                        .logError(
                            null,
                            ("MyChartWebViewFragmentManagerApp: MyChart Webview Error:" + toastMessage
                                    + " URL: "
                                    + fragment.webView.url)
                        )
                } else {
                    // A generic server error text is used for errors outside a deep link or with
                    // no organization context.
                    val toastMessage: String =
                        context.getString(com.brivitra.patientengagement.requests.R.string.wp_generic_servererror)
                    LogManager.getInstance().logError(
                        null,
                        "MyChartWebViewFragmentManagerApp: MyChart Webview Error:" + toastMessage + " URL: " + fragment.webView.url
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure while building the message is logged instead of being thrown from the
            // error callback.
            LogManager.getInstance()
                .logError(e, "MyChartWebViewFragmentManagerApp: onMyChartError")
        }
    }

    override fun onPageFinished(fragment: MyChartWebViewFragment) {
        super.onPageFinished(fragment)
        LogManager.getInstance().logInfo("MyChartWebViewFragmentManagerApp : onPageFinished")
    }

    override fun onPageStarted(fragment: MyChartWebViewFragment, url: String?) {
        super.onPageStarted(fragment, url)
        LogManager.getInstance().logInfo("MyChartWebViewFragmentManagerApp : onPageStarted")
    }
}
