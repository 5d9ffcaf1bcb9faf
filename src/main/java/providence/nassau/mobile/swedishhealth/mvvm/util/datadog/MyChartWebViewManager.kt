/*
 * Supplies the override manager that web view fragments receive during view name resolution and
 * adds log lines around the base class's window, page and error callbacks. Every override calls
 * the superclass first, so base behaviour is unchanged and the logging only follows it. The error
 * handler builds a readable message for the failure and writes it to the log, without showing
 * anything to the user.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.datadog

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.todo.R

import org.prilenex.logging.AppLogger

    class MyChartWebViewManager: MyChartWebViewFragmentManager() {

        override fun onCloseWindow(fragment: MyChartWebViewFragment) {
            super.onCloseWindow(fragment)
            AppLogger.i("MyChartWebViewFragmentManagerApp : onCloseWindow")
        }

        override fun onMyChartError(fragment: MyChartWebViewFragment) {
            super.onMyChartError(fragment)
            // Any exception while building the message is caught and logged, so reporting an error
            // cannot throw out of this callback.
            try {
                val context = fragment.context
                val activity = fragment.activity
                // A detached fragment has no context to load strings from, so the handler stops
                // without logging.
                if (context == null || activity == null) {
                    return
                }

                // The non-null assertions below depend on every link in this chain having been
                // checked here first.
                val organizationContextExists = (fragment.getOrganization() != null
                        && fragment.getArgs() != null
                        && fragment.getArgs().getPatientContext() != null
                        && fragment.getArgs().getPatientContext()!!.getOrganization() != null)

                // Only failures from an H2G deep link that have full organization context get the
                // organization-specific message; every other case falls back to the generic server
                // error string.
                if (fragment.isFromH2GDeepLink() && organizationContextExists) {
                    val organizationName: String? = fragment.getOrganization()!!.getOrganizationName()
                    val brandName: String? = fragment.getArgs().getPatientContext()!!.getOrganization()!!.getMyChartBrandName()

                    // When the organization name is null or blank, the message is built from the
                    // brand name alone; otherwise both the brand and organization names are
                    // formatted into it.
                    val marketIDError =
                        if (StringUtils.isNullOrWhiteSpace(organizationName))
                            context.getString(R.string.wp_community_deeplink_error_message_no_org_name, brandName)
                        else context.getString(R.string.wp_community_deeplink_error_message,
                            brandName,
                            organizationName)

                    // Log the error only while the fragment has a WebView.
                    if (fragment.getWebView() != null) {
                        AppLogger.e("MyChartWebViewFragmentManagerApp: MyChart Webview Error:$marketIDError")
                    }
                } else {
                // The generic message comes from a different resource package than the deep link
                // messages.
                val genericError = context.getString(com.brivitra.patientengagement.requests.R.string.wp_generic_servererror)

                // Log the error only while the fragment has a WebView.
                if (fragment.getWebView() != null) {
                    AppLogger.e("MyChartWebViewFragmentManagerApp: MyChart Webview Error:$genericError")
                }
                }
            } catch (e: Exception) {
                AppLogger.e(e, "MyChartWebViewFragmentManagerApp: onMyChartError")
            }
        }

        override fun onPageFinished(fragment: MyChartWebViewFragment) {
            super.onPageFinished(fragment)
            AppLogger.i("MyChartWebViewFragmentManagerApp : onPageFinished")
        }

        override fun onPageStarted(fragment: MyChartWebViewFragment, url: String?) {
            super.onPageStarted(fragment, url)
            AppLogger.i("MyChartWebViewFragmentManagerApp : onPageStarted")
        }

    }
