/*
 * Hosts a virtual visit by reading a VirtualCarePatient from the launching intent and putting it
 * into the navigation graph as a non-null default argument, then giving that graph to the nav host
 * fragment. The patient survives recreation through the saved-instance bundle, which uses the same
 * key as the intent extra. If the patient is missing from both the intent and the restored state,
 * the activity sets a fixed result code and finishes. The companion builds launch intents, and
 * newIntent maps a VirtualVisitData into a patient before passing it to getIntent.
 */
package org.elroro.services.virtualvisit.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import kotlin.LazyThreadSafetyMode
import org.elroro.ElroRoSDK
import org.elroro.R
import org.elroro.logs.Logger
import org.elroro.services.integrations.tytocare.models.TytoCareIntegration
import org.elroro.services.internalservices.schedule.models.VirtualIntegrations
import org.elroro.services.internalservices.schedule.models.VisitSummaryExtra
import org.elroro.services.virtualvisit.models.DefaultVisitStatus
import org.elroro.services.virtualvisit.video.models.VirtualCarePatient
import org.elroro.services.virtualvisit.video.models.VirtualVisitData
import org.koin.core.qualifier.named

/**
 * To start a virtual visit, you must create an Intent using [VirtualVisitActivity.getIntent] and a [VirtualCarePatient].
 * Start the activity and listen for onActivityResult.
 */
internal class VirtualVisitActivity : AppCompatActivity() {
    private val koinScope = ElroRoSDK.koinApplication.koin
    /**
     * The logger is resolved from Koin on first use, not at construction. The synchronized mode
     * makes concurrent first reads resolve it only once.
     */
    private val loggerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { koinScope.get<Logger>(Logger::class, null, null) }
    /**
     * Set either from restored state or from the intent extra, whichever is read first.
     */
    lateinit var virtualCarePatient: VirtualCarePatient
    val logger: Logger by loggerLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_virtual_visit)
    }

    override fun onPause() {
        super.onPause()
        logger.d("VirtualVisitActivity.onPause (SDK backgrounded or finishing)")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        logger.d("VirtualVisitActivity.onPostCreate")
        // The cast requires the elroroNavHost container to hold a NavHostFragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.elroroNavHost) as NavHostFragment).navController
        val navGraph = navController.navInflater.inflate(R.navigation.elroro_nav_graph)

        // During recreation, onRestoreInstanceState runs before onPostCreate, so a restored
        // patient takes precedence over the intent extra.
        if (!this::virtualCarePatient.isInitialized) {
            // A missing extra finishes the activity and returns before any graph is assigned.
            virtualCarePatient = intent.extras?.getParcelable(carePatientTagKey) ?: return finishWithResult()
        }

        // Removing the argument first replaces any argument of that name declared in the graph
        // resource.
        navGraph.removeArgument(carePatientKey)
        navGraph.addArgument(carePatientKey, NavArgument.Builder().apply {
            setDefaultValue(virtualCarePatient)
            setIsNullable(false)
            setType(NavType.ParcelableType(VirtualCarePatient::class.java))
        }.build())

        // The graph is assigned only after the argument is added, so the start destination
        // receives the patient as its default.
        navController.graph = navGraph
    }

    override fun onResume() {
        super.onResume()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        logger.d("VirtualVisitActivity.onResume (SDK foregrounded)")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The patient is stored under the same key as the intent extra, so restore and launch read
        // it the same way.
        outState.putParcelable(carePatientTagKey, virtualCarePatient)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If the saved state lacks the patient, the activity finishes the same way as a launch
        // without one.
        virtualCarePatient =
            savedInstanceState.getParcelable(carePatientTagKey) ?: return finishWithResult()
    }

    private fun finishWithResult() {
        // This is the fixed result code the caller receives when no patient could be found.
        setResult(100101120)
        finish()
    }

    companion object {
        private val virtualVisitQualifier = named("virtualVisitNamed")
        /**
         * The named qualifier is exposed through a getter, for Koin lookups that need it.
         */
        val VIRTUAL_VISIT get() = virtualVisitQualifier
        const val carePatientTagKey = "virtualCarePatientTag"
        const val carePatientKey = "virtualCarePatient"

        /**
         * The intent of a visit that scheduling or resuming returned: the patient's name, the visit, the
         * video sessions with the patient's tokens, the device integrations, and whether the visit is
         * already in the conference (then the waiting room is skipped).
         */
        fun newIntent(context: Context, visit: VirtualVisitData): Intent = getIntent(
            context,
            VirtualCarePatient(
                firstName = visit.firstName,
                lastName = visit.lastName,
                virtualSession = visit.virtualSession,
                visitSummaryExtra = VisitSummaryExtra(
                    VisitSummaryExtra.TokBoxVisit(
                        visit.tokBoxVisit.apiKey,
                        VisitSummaryExtra.TokBoxSession(
                            visit.tokBoxVisit.waitingRoomSession.sessionId,
                            visit.tokBoxVisit.waitingRoomSession.waitingRoomToken.orEmpty(),
                        ),
                        VisitSummaryExtra.TokBoxSession(
                            visit.tokBoxVisit.videoConferenceSession.sessionId,
                            visit.tokBoxVisit.videoConferenceSession.sessionToken.orEmpty(),
                        ),
                    ),
                ),
                skipWaitingRoom = visit.status == DefaultVisitStatus.InVisit,
                virtualIntegrations = visit.integrations ?: VirtualIntegrations(TytoCareIntegration(false)),
            ),
        )

        /**
         * The patient is attached as a parcelable extra under carePatientTagKey, which is the key
         * onPostCreate reads.
         */
        internal fun getIntent(context: Context, virtualCarePatient: VirtualCarePatient): Intent {
            val intent = Intent(context, VirtualVisitActivity::class.java).apply {
                putExtra(carePatientTagKey, virtualCarePatient)
            }
            return intent
        }
    }
}
