/*
 * Carries work that a host FragmentActivity delegates from its own lifecycle callbacks: restoring
 * state on create, routing push notification intents by channel, and saving demographics.
 * Collaborators come lazily from PraiaSdk.instance, so each is read on first use rather than at
 * construction. Demographics round-trip through the saved-state Bundle under "DEMOGRAPHICS_KEY".
 * They are written only when appUtils has them and restored only when a Bundle is supplied.
 * onVirtualVisitStarted receives VirtualVisitStartedEvent and starts the visit for the held
 * activity.
 */
package com.bradavel.praia_sdk_android

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.personstore.PersonStoreDeepLinkFollowedEvent
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty
import com.bradavel.praia_sdk_android.logging.manager.LogManager.Companion.Log
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.models.PersonStoreNotification
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.VirtualVisitStartedEvent
import com.bradavel.praia_sdk_android.util.AppUtils
import org.elroro.services.patient.models.ElroRoPatient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

/**
 * Holds the main activity's handling of notifications, saved state and virtual visit events.
 */
class MainActivityHelper(
	val activity: FragmentActivity
) {
	private val pushNotificationManager: PushNotificationManager by lazy { PraiaSdk.instance.getPushNotificationService() }
	private val appUtils: AppUtils by lazy { PraiaSdk.instance.getUtilityHelper() }
	private val virtualVisitSessionManager: VirtualVisitSessionManager by lazy { PraiaSdk.instance.virtualVisitService }
	private val ssoSessionHelper: SsoSessionHelper by lazy { PraiaSdk.instance.getSsoSessionHelper() }

	/**
	 * restoreState runs first, so the user id property is sent on every creation, including a
	 * first launch with a null Bundle. The lifecycle call uses the activity parameter, not the
	 * constructor property.
	 */
	fun onCreate(activity: FragmentActivity, savedInstanceState: Bundle?) {
		restoreState(savedInstanceState = savedInstanceState)

		activity.lifecycle.addObserver(appUtils)
	}

	fun onNewIntent(intent: Intent) {
		// The lambda branches on currentNotification's channelID. A null notification gives a null
		// channelID and falls into the else branch, which clears activity.intent.
		pushNotificationManager.handleNotificationIntent(intent) {
			Log.i("MainActivity: opened from a valid notification.")
			if (pushNotificationManager.currentNotification?.channelID == "person_store_notifications") {
				// activity must implement NavigationHost, or this cast throws ClassCastException.
				if ((activity as NavigationHost).navigation.currentDestination?.parent != null) {
					// The analytics event is tracked only when the notification really is a
					// PersonStoreNotification, not merely when it arrives on that channel.
					if (pushNotificationManager.currentNotification is PersonStoreNotification) {
						(pushNotificationManager
							.currentNotification as PersonStoreNotification)
							.let { personStoreNotification ->
								// track analytics event
								AnalyticsTracker.track(PersonStoreDeepLinkFollowedEvent(personStoreNotification))

								// log
								Log.i(
									"PersonStore notification deep link followed",
									logTag = "PersonStorePushNotifications"
								)
							}
					}

					// Compares the simple class name of the first fragment in the child manager
					// with InterstitialLoadFragment's (by name, so this holds while the interstitial
					// screen is not in the build). Any null along the chain makes the comparison
					// false and skips the navigation call.
					if (activity.supportFragmentManager.primaryNavigationFragment
							?.childFragmentManager
							?.fragments?.get(0)?.javaClass?.simpleName ==
						"InterstitialLoadFragment"
					) {
						(activity as NavigationHost).navigation.popBackStack()
					}
				}
			} else {
				if (pushNotificationManager.currentNotification?.channelID == "mychart_notification") {
					if (pushNotificationManager.currentNotification?.channelID == "mychart_notification") {
						// A MyChart notification keeps this intent as the activity's intent and
						// returns from the lambda only, before the clear below runs.
						activity.intent = intent
						return@handleNotificationIntent
					}
				}
				// Any other channel, or no notification at all, leaves activity.intent null.
				activity.intent = null
			}
		}
		// Logged after handleNotificationIntent returns, whichever branch ran.
		Log.i("MainActivity: PushNotificationService: App is in foreground")
	}

	fun onSaveInstanceState(outState: Bundle) {
		// Save demographic data
		if (appUtils.hasDemographics()) {
			outState.putParcelable("DEMOGRAPHICS_KEY", appUtils.getDemographics())
		}
	}

	fun onDestroy() {
		unregisterEventBus()
	}

	/**
	 * The host calls this when its activity stops; like onDestroy, it leaves the event bus.
	 */
	fun onStop() {
		unregisterEventBus()
	}

	internal fun registerEventBus() {
		EventBus.getDefault().register(this)
	}

	/**
	 * ThreadMode.MAIN makes EventBus deliver this event on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onVirtualVisitStarted(event: VirtualVisitStartedEvent) {
		virtualVisitSessionManager.startVisit(activity, event.reasonForVisit, event.intent)

		unregisterEventBus()
	}

	/**
	 * Reads the id from ssoSessionHelper at call time and sends it as a USER_ID account property
	 * under the key userId.
	 */
	private fun sendUserIdProperty() {
		AnalyticsTracker.setUserProperty(
			PraiaUserProperty(
				userPropertyKey = "userId",
				userPropertyValue = ssoSessionHelper.getUserId(),
				userPropertyType = AccountPropertyType.USER_ID
			)
		)

	}

	private fun restoreState(savedInstanceState: Bundle?) {
		sendUserIdProperty()

		// Restore demographic data
		savedInstanceState?.apply {
			// getParcelable returns null when the key is absent, so a Bundle without demographics
			// restores nothing.
			getParcelable<ElroRoPatient>("DEMOGRAPHICS_KEY")?.run {
				appUtils.saveDemographics(this)
			}
		}
	}

	private fun unregisterEventBus() {
		EventBus.getDefault().unregister(this)
	}

	companion object
}
