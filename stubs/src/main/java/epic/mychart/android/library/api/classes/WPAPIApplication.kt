// Stand-in for the patient-portal SDK (epic.mychart.android.library): SDK start-up and app-wide settings.
// Records the application it was started with and the activity to show after an idle timeout, and registers the
// SDK's application component (logout, the app's name, whether a portal user is signed in), its authentication component
// (the portal login's token) and its deep-link component (DeepLinkComponentImpl) for the portal's screens. Its web
// session manager starts with no portal user signed in.
package epic.mychart.android.library.api.classes

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.WindowManager
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager
import com.brivitra.patientengagement.core.session.IPETheme
import epic.mychart.android.library.deeplink.DeepLinkComponentImpl

class WPAPIApplication private constructor(val application: Application) {
    private var idleTimeoutActivity: Class<out Activity>? = null

    fun setIdleTimeoutActivityClass(activityClass: Class<out Activity>) {
        idleTimeoutActivity = activityClass
    }

    companion object {
        private var instance: WPAPIApplication? = null

        @JvmStatic
        fun initializeApplication(application: Application) {
            if (instance?.application !== application) instance = WPAPIApplication(application)
            ComponentAPIProvider.getComponentAPIProvider().register(ComponentAPIKey.Application, object : IApplicationComponentAPI {
                override fun logout(context: Context?, onLoggedOut: Runnable?, userInitiated: Boolean) {
                    WPAPIPersonManager.signOut()
                    onLoggedOut?.run()
                }

                override fun getAppDisplayName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

                override fun getDefaultTheme(): IPETheme? = null

                override val isFullyAuthenticated get() = WPAPIPersonManager.getCurrentPerson() != null

                /** The SDK that the app ships is a release build. */
                override val isInternalBuild get() = false
            })
            ComponentAPIProvider.getComponentAPIProvider().register(ComponentAPIKey.Authentication, object : IAuthenticationComponentAPI {
                override fun getSamlToken(): String? = PortalServer.token

                /** The portal login's answer holds each person's record and features, so there is nothing more to load. */
                override fun getFullFeatureAccessInformation(context: Context, onLoaded: Runnable?) {
                    onLoaded?.run()
                }
            })
            WebSessionManager.onLoginStart()
            WebSessionManager.onLoginComplete(application, null)
            ComponentAPIProvider.getComponentAPIProvider().register(ComponentAPIKey.DeepLinkManager, DeepLinkComponentImpl())
        }

        /** Null until initializeApplication has run. */
        @JvmStatic
        fun getApplication(): WPAPIApplication? = instance

        /** Portal screens hide their content from screenshots unless enabled for the activity. */
        @JvmStatic
        fun setScreenshotEnabled(activity: Activity, enabled: Boolean) {
            if (enabled) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
