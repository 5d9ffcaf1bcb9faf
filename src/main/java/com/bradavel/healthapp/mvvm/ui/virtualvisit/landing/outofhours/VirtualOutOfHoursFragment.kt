/*
 * Shows the hours a virtual visit is open on each weekday and puts today's row in bold. Once the
 * view exists, the fragment gets availability entries from a scoped OutOfHoursViewModel. It maps
 * each entry to that weekday's pair of text views by the weekday of its start time and writes the
 * formatted time range there. highlightToday then sets every collected row back to normal weight
 * and bolds the row for the current weekday.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.landing.outofhours

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualOutOfHoursBinding
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.setupLinksAndRemoveUnderline
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofhours.OutOfHoursViewModel
import elroro.events.VirtualVisitView
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import org.elroro.services.practices.models.PracticeRegionAvailability
import org.koin.android.ext.android.inject

class VirtualOutOfHoursFragment : Fragment() {
    /**
     * The scope is closed in onDestroy and not when the view goes, so the same OutOfHoursViewModel
     * is kept if the view is rebuilt.
     */
    val scope by lazy { koinScope(AppScopes.VirtualOutOfHoursFragment) }
    private val availabilityRepo: OutOfHoursViewModel by lazy { scope.get<OutOfHoursViewModel>() }
    /**
     * Assigned in onCreateView; onViewCreated and highlightToday read it, so they can only run
     * after that call.
     */
    lateinit var binding: FragmentVirtualOutOfHoursBinding
    val dayViews = ArrayList<DayHours>()
    val analytics by inject<AnalyticClient>()

    class DayHours(val dayName:TextView, val dayTimes:TextView, operatingHour: PracticeRegionAvailability) {

        init {
            val start = operatingHour.start.format(TIME)
            val end = operatingHour.end.format(TIME)
            // For a 9:00 start and a 17:30 end this gives "9:00 AM - 5:30 PM".
            dayTimes.text = String.format("%s - %s", start, end)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
    : View?
    {
        // Logged each time the view is created, which includes coming back from the back stack.
        analytics.log(VirtualVisitView.OutsideNormalHoursView(),AnalyticDestination.CEP_AND_CUSTOMER)
        binding = FragmentVirtualOutOfHoursBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onDestroy() {
        scope.close()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.txtCallForQuestions.setupLinksAndRemoveUnderline()
        LogManager.getInstance().i("VirtualOutOfHoursFragment: view created.")
        // Cleared first because onViewCreated can run again on the same instance, and the old rows
        // would otherwise stay in the list.
        dayViews.clear()
        // A null result leaves the time views as the layout set them, with nothing in bold.
        availabilityRepo.getRegionAvailability()?.let{
            val v = it.map { reg ->
                // based on day, get correct view
                val cal = Calendar.getInstance()
                // The weekday is found in the device's default zone; two entries on the same
                // weekday write to the same views, so the later entry's times are shown.
                cal.time = Date.from(reg.start.atZone(ZoneId.systemDefault()).toInstant())
                val day = cal[Calendar.DAY_OF_WEEK]
                val dayHours = when (day){
                    Calendar.SUNDAY -> DayHours(binding.txtSunday, binding.txtSundayTimes, reg)
                    Calendar.MONDAY -> DayHours(binding.txtMonday, binding.txtMondayTimes, reg)
                    Calendar.TUESDAY -> DayHours(binding.txtTuesday, binding.txtTuesdayTimes, reg)
                    Calendar.WEDNESDAY -> DayHours(binding.txtWednesday, binding.txtWednesdayTimes, reg)
                    Calendar.THURSDAY -> DayHours(binding.txtThursday, binding.txtThursdayTimes, reg)
                    Calendar.FRIDAY -> DayHours(binding.txtFriday, binding.txtFridayTimes, reg)
                    Calendar.SATURDAY -> DayHours(binding.txtSaturday, binding.txtSaturdayTimes, reg)
                    else -> throw Exception("unknown date")
                }
                dayHours
            }
            dayViews.addAll(v)
            highlightToday()
        }
    }

    fun highlightToday(){
        // Uses the current time in the same default zone, so today lines up with the weekdays the
        // entries were mapped by.
        val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        for(dv in dayViews){
            dv.dayName.typeface = Typeface.DEFAULT
            dv.dayTimes.typeface = Typeface.DEFAULT
        }

        // Today's entry is found by its day-name view, with SUNDAY (1) to SATURDAY (7) listed in
        // order; a day with no entry leaves nothing in bold.
        val todayName = listOf(binding.txtSunday, binding.txtMonday, binding.txtTuesday,
            binding.txtWednesday, binding.txtThursday, binding.txtFriday, binding.txtSaturday)[day-1]
        dayViews.firstOrNull { it.dayName === todayName }?.also {
            it.dayName.typeface = Typeface.DEFAULT_BOLD
            it.dayTimes.typeface = Typeface.DEFAULT_BOLD
        }
    }

    companion object {
        /**
         * The AM/PM marker follows the default locale.
         */
        private val TIME = DateTimeFormatter.ofPattern("h:mm a")
    }
}
