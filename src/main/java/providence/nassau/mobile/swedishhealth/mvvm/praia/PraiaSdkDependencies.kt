/*
 * Bundles the collaborators the Praia SDK needs into one SdkInitParams object. Every dependency is
 * passed in through the constructor and kept in a private read-only property. Each override
 * returns the matching property, so the object holds no logic or mutable state and returns the
 * same instances for its whole life. Callers build it once with all thirteen values in place, then
 * pass it wherever SdkInitParams is expected.
 */
package providence.nassau.mobile.swedishhealth.mvvm.praia

import android.app.Application
import com.bradavel.praia_sdk_android.ActivityHolder
import com.bradavel.praia_sdk_android.ApiHelper
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.SdkInitParams
import com.bradavel.praia_sdk_android.Session2
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.IThemedColorProvider
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.util.PraiaSdkUtils
import com.bradavel.praia_sdk_android.util.autolock.AutoLockManager

/**
 * None of the parameters is nullable, so every collaborator must already exist when this object is
 * constructed.
 */
class PraiaSdkDependencies(private val application: Application,
                           private val crashReporter: CrashReporter,
                           private val appInfoProvider: AppVersionInfo,
                           private val deepLinkProvider: PraiaSdkUtils,
                           private val activityInfoProvider: AutoLockManager,
                           private val toolbar: ToolbarController,
                           private val iThemedColorProvider: IThemedColorProvider,
                           private val sessionManager: Session2,
                           private val dashboardManager: ApiHelper,
                           private val flutterEngineProvider: EngineProvider,
                           private val currentActivityTracker: ActivityHolder,
                           private val myChartAuth: MyChartAuthService,
                           private val myChartApi: MyChartApi
                           ): SdkInitParams {
    override fun getMyChartApi(): MyChartApi {
        return myChartApi
    }

    /**
     * Returns the ApiHelper passed in as dashboardManager.
     */
    override fun getDashboardManager(): ApiHelper {
        return dashboardManager
    }

    override fun getToolbar(): ToolbarController {
        return toolbar
    }

    override fun getThemedColorProvider(): IThemedColorProvider {
        return iThemedColorProvider
    }

    override fun getCrashReporter(): CrashReporter {
        return crashReporter
    }

    override fun getCurrentActivityTracker(): ActivityHolder {
        return currentActivityTracker
    }

    /**
     * Returns the AutoLockManager passed in as activityInfoProvider.
     */
    override fun getActivityInfoProvider(): AutoLockManager {
        return activityInfoProvider
    }

    /**
     * Returns the PraiaSdkUtils passed in as deepLinkProvider.
     */
    override fun getDeepLinkProvider(): PraiaSdkUtils {
        return deepLinkProvider
    }

    override fun getMyChartAuth(): MyChartAuthService {
        return myChartAuth
    }

    override fun getAppInfoProvider(): AppVersionInfo {
        return appInfoProvider
    }

    /**
     * Returns the EngineProvider passed in as flutterEngineProvider.
     */
    override fun getFlutterEngineProvider(): EngineProvider {
        return flutterEngineProvider
    }

    override fun getSessionManager(): Session2 {
        return sessionManager
    }

    /**
     * Returns the Application given at construction, the same instance on every call.
     */
    override fun getApplication(): Application {
        return application
    }
}
