// Stand-in for the patient-portal SDK: the screens of appointment arrival: the permissions screen (why the app asks
// for the location, then the request), the set-up screen (arrival reminders or not, answered to the activity's
// ArrivalSetupCallback) and the check-in screen (check in for the appointment now; the portal stand-in has no
// check-in service, so checking in ends the check-in workflow).
package epic.mychart.android.library.location.fragments

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.session.UserContext
import epic.mychart.android.library.location.AppointmentLocationManager
import epic.mychart.android.library.location.interfaces.ArrivalSetupCallback
import epic.mychart.android.library.location.models.CheckInData
import epic.mychart.android.library.utilities.LocationUtil

/** A screen of a text and buttons. */
abstract class ArrivalStepFragment : Fragment() {
    protected abstract val text: String
    protected abstract val buttons: List<Pair<String, () -> Unit>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply { text = this@ArrivalStepFragment.text })
            buttons.forEach { (label, action) -> addView(Button(context).apply { text = label; setOnClickListener { action() } }) }
        }
}

class AppointmentArrivalPermissionsFragment : ArrivalStepFragment() {
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        LocationUtil.locationPermissionGranted = granted
        val userContext = arguments?.getParcelable<UserContext>(ARG_USER_CONTEXT)
        if (granted) {
            parentFragmentManager.beginTransaction().replace(id, AppointmentArrivalSetupFragment.newInstance(userContext)).commit()
        } else {
            (activity as? ArrivalSetupCallback)?.onReminderChoice(false)
            activity?.finish()
        }
    }

    override val text = "Let your clinic know when you arrive for an appointment. The app uses your location only near the clinic."
    override val buttons: List<Pair<String, () -> Unit>> = listOf("Continue" to { request.launch(Manifest.permission.ACCESS_FINE_LOCATION) })

    companion object {
        @JvmStatic
        fun newInstance(userContext: UserContext?) = AppointmentArrivalPermissionsFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_USER_CONTEXT, userContext) }
        }
    }
}

class AppointmentArrivalSetupFragment : ArrivalStepFragment() {
    override val text = "Do you want a reminder to check in when you arrive for your appointments?"
    override val buttons: List<Pair<String, () -> Unit>> = listOf(
        "Remind me" to { answer(true) },
        "No thanks" to { answer(false) }
    )

    private fun answer(isEnabled: Boolean) {
        (activity as? ArrivalSetupCallback)?.onReminderChoice(isEnabled)
        activity?.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance(userContext: UserContext?) = AppointmentArrivalSetupFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_USER_CONTEXT, userContext) }
        }
    }
}

class AppointmentCheckInFragment : ArrivalStepFragment() {
    private val checkInData get() = arguments?.getParcelable<CheckInData>(ARG_CHECK_IN_DATA)

    override val text get() = checkInData?.let { "You have arrived for your appointment at ${it.departmentName} (${it.start})." }.orEmpty()
    override val buttons: List<Pair<String, () -> Unit>> = listOf("Check in" to {
        AppointmentLocationManager.isCheckInInProgress = false
        activity?.finish()
    })

    companion object {
        @JvmStatic
        fun newInstance(patientContext: PatientContext?, checkInData: CheckInData?) = AppointmentCheckInFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_PATIENT_CONTEXT, patientContext)
                putParcelable(ARG_CHECK_IN_DATA, checkInData)
            }
        }
    }
}

private const val ARG_USER_CONTEXT = "userContext"
private const val ARG_PATIENT_CONTEXT = "patientContext"
private const val ARG_CHECK_IN_DATA = "checkInData"
