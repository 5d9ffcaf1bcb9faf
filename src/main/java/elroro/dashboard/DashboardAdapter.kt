/*
 * Builds the dashboard list bindings. Each view model gets either the no-vaccine layout or the
 * appointment-type layout. That layout's click handler first logs an analytics event when both
 * event and destination are set, then opens the item's URL or hands the appointment's directions
 * to navController.
 */
package elroro.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bradavel.analytics.AnalyticClient
import elroro.binding.setOnSafeClick
import elroro.binding2.AppointmentTypeItemBinding
import elroro.binding2.NoCovidVaccineItemBinding
import elroro.j6.n
import elroro.items.NoCovidVaccineItem
import elroro.recycler.ViewModelAdapter2
import elroro.ui.openUrl
import elroro.viewmodel.ItemViewModel
import elroro.viewmodel2.ObservableViewModel
import kotlin.LazyThreadSafetyMode
import java.util.ArrayList
import org.elroro.R

class DashboardAdapter(
    private val navController: n,
    items: MutableList<ItemViewModel> = ArrayList()
) : ViewModelAdapter2<ItemViewModel>(items), elroro.o00.a {

    init {
        // Records the ids of the items given at construction in the inherited itemIds.
        items.forEach { itemIds.add(it.itemId) }
    }
    /**
     * Resolved on the first click that logs, not when the adapter is built; SYNCHRONIZED makes
     * concurrent first uses resolve it once.
     */
    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().i().l().j<AnalyticClient>(AnalyticClient::class, null, null) }

    /**
     * Any view model that is not a NoCovidVaccineItem falls to the appointment-type layout.
     */
    override fun createBinding(
        instance: ObservableViewModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding =
        if (instance is NoCovidVaccineItem) {
            NoCovidVaccineItemBinding.inflate(inflater, parent, attachToParent).apply {
                description.setOnSafeClick {
                    // Reads item at click time, so it uses whatever is bound then; nothing is
                    // logged if either value is null.
                    item?.analyticEvent?.let { event -> item?.analyticDestination?.let { destination -> analyticClient.log(event, destination) } }
                    parent.context?.openUrl(item?.url, true, R.drawable.ic_chevron_left_white)
                }
            }
        } else {
            AppointmentTypeItemBinding.inflate(inflater, parent, attachToParent).apply {
                btnAppointment.setOnSafeClick {
                    appointmentType?.analyticEvent?.let { event -> appointmentType?.analyticDestination?.let { destination -> analyticClient.log(event, destination) } }
                    // Navigation is skipped when directions is null, but the analytics log above
                    // still runs.
                    appointmentType?.directions?.let { navController.M(it) }
                }
            }
        }
}
