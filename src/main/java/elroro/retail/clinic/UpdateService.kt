/*
 * Watches remote feature flags to prompt the user to update the app from the store.
 * startForceUpdate launches a main-thread coroutine that collects the force-upgrade flag. A true
 * value shows a non-cancelable force dialog. A false value starts a separate collection of the
 * soft-upgrade flag, unless the soft prompt is already recorded as shown. Both dialogs send the
 * user to the store listing, and the soft dialog's cancel button records the prompt as shown and
 * sets enabled to false. The dialog handle fields stop a second dialog of the same kind from
 * opening, and the job fields let each collector cancel itself or be replaced.
 */
package elroro.retail.clinic

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlag
import elroro.alerts.DialogHandle
import elroro.dialogs.showDialogWithResIds
import elroro.dialogs.showUpgradeAlertDialog
import elroro.logging3.LogManager
import elroro.app.setup.AppBootstrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import providence.nassau.mobile.providencehealth.BuildConfig
import providence.nassau.mobile.providencehealth.R

/**
 * Only onActivityResult reads this code; a result carrying it that is not RESULT_OK restarts the
 * force-upgrade check.
 */
private const val RC_FORCE_UPDATE_RESOLUTION = 4532
private const val STR_SOFT_UPGRADE_REDIRECT_A = "UpdateService: Confirmed button clicked"
private const val STR_SOFT_UPGRADE_REDIRECT_B =
    "UpdateService: Opening store using Intent \"market://details?id="
private const val STR_SOFT_UPGRADE_REDIRECT_C =
    "UpdateService: Opening store using Intent \"https://play.google.com/store/apps/details?id="
private const val STR_SOFT_UPGRADE_ERROR =
    "UpdateService: Failed to get the Soft Upgrade Flag value.Error message: "
private const val STR_FORCE_UPGRADE_ERROR =
    "UpdateService: Failed to get the Force Upgrade Flag value.Error message: "
private const val STR_SOFT_UPGRADE_DEBUG_A = "UpdateService: flag value = "
private const val STR_SOFT_UPGRADE_DEBUG_B = "UpdateService: Running Soft Upgrade"
private const val STR_FORCE_UPGRADE_DEBUG = "UpdateService: Running Force Upgrade"

class UpdateService : KoinComponent {
    /**
     * Set when showUpgradeDialog creates a dialog and cleared by that dialog's buttons; while set,
     * no second dialog of that kind is created.
     */
    private var forceUpgradeDialog: DialogHandle? = null
    private var softUpgradeDialog: DialogHandle? = null
    /**
     * Stored so each collector can cancel its own job once a true value or an error arrives, and
     * so a new soft collection can replace the old one.
     */
    private var forceUpdateJob: Job? = null
    private var softUpdateJob: Job? = null

    companion object

    fun startForceUpdate(activity: FragmentActivity) {
        LogManager.instance.logDebug(STR_FORCE_UPGRADE_DEBUG)
        // The job is kept so the collector can cancel itself from inside collect.
        forceUpdateJob = forceUpdate(activity)
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: FragmentActivity
    ) {
        // Other request codes and RESULT_OK are ignored.
        if (requestCode == RC_FORCE_UPDATE_RESOLUTION && resultCode != Activity.RESULT_OK) {
            startForceUpdate(activity)
        }
    }

    /**
     * Starts true and is set true whenever either flag shows a dialog. It becomes false when the
     * soft flag is false or the soft dialog's cancel button is pressed; callers see it read-only
     * as enabled.
     */
    private val flagState = MutableStateFlow<Boolean>(true)
    val enabled: StateFlow<Boolean> = flagState

    private val featureFlagService: FeatureFlagService by inject()

    fun forceUpdate(activity: FragmentActivity): Job {
        // GlobalScope does not tie this collection to the activity's lifecycle, so it ends only
        // when cancelled or when the flow completes or fails.
        return GlobalScope.launch(Dispatchers.Main) {
            val valueFlow = featureFlagService.listenBooleanFeatureFlag(FeatureFlag.ForceUpgrade)

            // Use the strongly typed FeatureFlag usage when interacting with the API.
            valueFlow
                .catch { e ->
                    // catch any exception here.
                    LogManager.instance.logError(e, "$STR_FORCE_UPGRADE_ERROR${e.message}")
                    // After logging, this collection is cancelled, and no soft check is started
                    // for a failed flag read.
                    forceUpdateJob?.cancel()
                }
                .collect { value ->
                    LogManager.instance.logDebug("$STR_SOFT_UPGRADE_DEBUG_A${FeatureFlag.ForceUpgrade.featureKey} $value")
                    // Any value other than true falls to the soft-upgrade branch.
                    if (value == true) {
                        showUpgradeDialog(FeatureFlag.ForceUpgrade, activity)
                        flagState.value = true
                        // Once the force dialog is requested, collection stops, so later flag
                        // changes go unseen until startForceUpdate runs again.
                        forceUpdateJob?.cancel()
                    } else {
                        // If force upgrade is false, check soft
                        if (!AppBootstrap.isSoftUpgradeShown()) {
                            LogManager.instance.logDebug(STR_SOFT_UPGRADE_DEBUG_B)
                            // Each false emission cancels any running soft collection before
                            // starting a new one, so only one soft listener is active.
                            softUpdateJob?.cancel()
                            softUpdateJob = softUpdate(activity)
                        }
                    }
                }
        }
    }

    private fun softUpdate(activity: FragmentActivity): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            val valueFlow = featureFlagService.listenBooleanFeatureFlag(FeatureFlag.SoftUpgrade)
            // Use the strongly typed FeatureFlag usage when interacting with the API.
            valueFlow
                .catch { e ->
                    // catch any exception here.
                    LogManager.instance.logError(e, "$STR_SOFT_UPGRADE_ERROR${e.message}")
                    // A failed soft flag read logs the error and ends this collection without
                    // changing enabled.
                    softUpdateJob?.cancel()
                }
                .collect { value ->
                    LogManager.instance.logDebug("$STR_SOFT_UPGRADE_DEBUG_A${FeatureFlag.SoftUpgrade.featureKey} $value")
                    if (value == true) {
                        showUpgradeDialog(FeatureFlag.SoftUpgrade, activity)
                        flagState.value = true
                        softUpdateJob?.cancel()
                    } else {
                        // The collection keeps running after a false value, so a later true can
                        // still show the dialog.
                        flagState.value = false
                    }
                }
        }
    }

    /**
     * Tries the market scheme first, and if no activity handles it, the ActivityNotFoundException
     * branch opens the web listing for the same application id. A failure of that second
     * startActivity is not caught here.
     */
    private fun openStoreFallback(activity: FragmentActivity) {
        LogManager.instance.logDebug(STR_SOFT_UPGRADE_REDIRECT_A)
        try {
            LogManager.instance.logDebug(STR_SOFT_UPGRADE_REDIRECT_B + BuildConfig.APPLICATION_ID + '"')
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)
                )
            )
        } catch (e: ActivityNotFoundException) {
            LogManager.instance.logDebug(STR_SOFT_UPGRADE_REDIRECT_C + BuildConfig.APPLICATION_ID + '"')
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)
                )
            )
        }
    }

    private fun showUpgradeDialog(upgradeFlag: FeatureFlag, activity: FragmentActivity) {
        // runOnUiThread runs the block at once on the main thread or posts it there from another
        // thread.
        if (activity.isFinishing.not()) {
            activity.runOnUiThread {
                when (upgradeFlag) {
                    FeatureFlag.ForceUpgrade -> {
                        // return@runOnUiThread leaves only the lambda, so a repeated true value
                        // does not stack a second force dialog.
                        if (forceUpgradeDialog != null) {
                            return@runOnUiThread
                        }
                        // cancelable = false, with only a positive listener, leaves going to the
                        // store as the only action this code provides.
                        forceUpgradeDialog =
                            activity.showUpgradeAlertDialog(
                                title = R.string.app_force_upgrade_title,
                                message = R.string.app_force_upgrade_message,
                                positiveBtnTextId = R.string.app_upgrade_update,
                                positiveListener = {
                                    openStoreFallback(activity)
                                    forceUpgradeDialog = null
                                },
                                cancelable = false
                            )
                    }
                    FeatureFlag.SoftUpgrade -> {
                        if (softUpgradeDialog != null) {
                            return@runOnUiThread
                        }
                        // The cancel button records the prompt as shown through AppBootstrap,
                        // which forceUpdate checks before starting another soft check.
                        softUpgradeDialog = activity.showDialogWithResIds(
                            title = R.string.app_soft_upgrade_title,
                            message = R.string.app_soft_upgrade_message,
                            positiveBtnTxt = R.string.app_upgrade_update,
                            positiveListener = {
                                openStoreFallback(activity)
                                softUpgradeDialog = null
                            },
                            negativeBtnTxt = R.string.app_upgrade_cancel,
                            negativeListener = {
                                flagState.value = false
                                AppBootstrap.setSoftUpgradeShown(true)
                                softUpgradeDialog = null
                            },
                            cancelable = false
                        )

                    }
                    else -> {}
                }
            }
        }
    }
}
