/*
 * Defines the analytics events for app launches and navigation driven by deep links, plus
 * deep-link errors. Each subclass passes only a name, so action, category and section all take the
 * constructor defaults. Each one then writes its own arguments into dataMap in its init block.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class DeepLinkEvent(
    name: String,
    action: EventAction = EventAction.AppService,
    category: String = "Deep-Links",
    section: String = "Deep-Links"
) : AnalyticEvent(category, section, name, action.value) {
    class DeepLinkAppLaunchEvent(referringSiteDomain: String, deepLinkSupported: Boolean, deepLinkPath: String?, deepLinkFeature:String) : DeepLinkEvent("Deep-Link - App Launch") {
       init {
           dataMap["referring_site_domain"] = referringSiteDomain
           // The flag is stored as the string true or false.
           dataMap["deep_link_supported"] = deepLinkSupported.toString()
           // The path key is written only when a path is given; for null, dataMap gets no
           // deep_link_path entry at all rather than an empty value.
           deepLinkPath?.apply {
               dataMap["deep_link_path"] = this
           }
           dataMap["deep_link_feature"] = deepLinkFeature
       }
    }

    class DeepLinkNavigationEvent(deepLinkPath: String, deepLinkFeature: String) : DeepLinkEvent("Deep-Link - Navigation") {
        init {
            dataMap["deep_link_path"] = deepLinkPath
            dataMap["deep_link_feature"] = deepLinkFeature
        }
    }

    class DeepLinkErrorEvent(errorMessage: String) : DeepLinkEvent("Deep-Link - Error") {
        init {
            dataMap["error_message"] = errorMessage
        }
    }
}
