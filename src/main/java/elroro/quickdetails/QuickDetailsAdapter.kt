/*
 * Feeds a carousel of location cards that scrolls in a loop. The adapter reports Int.MAX_VALUE
 * items and maps every virtual position back to a real list index with modulo, and both view-type
 * lookup and binding go through that mapping. createBinding picks one of three layouts by card
 * type. Each binder attaches the shared ClinicModel from the RetailFragment Koin scope, sizes the
 * card against its parent, and wires click handlers that log analytics and open maps, a dialer or
 * a URL. Time slot picks, dismissals and tap-to-load events are handed to callbacks that the owner
 * sets.
 */
package elroro.quickdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.binding.setOnSafeClick
import elroro.binding2.FacilityDetailsBinding
import elroro.binding2.ListItemClinicQuickDetailsBinding
import elroro.binding2.UrgentCareClinicDetailsBinding
import elroro.cards.LocationCard
import elroro.cards.RetailCard
import elroro.cards.UrgentCareCard
import elroro.clinics.TimeSlotListener
import elroro.dialogs.getKoinComponentScope
import elroro.dialogs.openMapsForAddress
import elroro.facility.FacilityItemViewModel
import elroro.logging3.LogManager
import elroro.recycler.BindingViewHolder
import elroro.recycler.ViewModelAdapter2
import elroro.retail.ClinicModel
import elroro.ui.dialPhone
import elroro.ui.openUrl
import elroro.viewmodel2.ObservableViewModel
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.TimeSlot
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class QuickDetailsAdapter(items: List<LocationCard>) :
    ViewModelAdapter2<LocationCard>(items), KoinComponent {

    /**
     * Resolved lazily on first use, and this one instance is assigned to every binding the adapter
     * creates, so a selection pushed into it is seen by all cards.
     */
    val viewModel: ClinicModel by lazy { getKoinComponentScope(AppScopes.RetailFragment).get<ClinicModel>() }

    private var selectedPosition = 0

    /**
     * All three callbacks start as null, and while they are null the matching events are silently
     * dropped.
     */
    var timeSlotCallback : ((department: RetailDepartment, index: Int, slot: TimeSlot) -> Unit)? = null
    var departmentCallback : ((department: RetailDepartment) -> Unit)? = null
    var indexCallback: ((Int) -> Unit)? = null

    /**
     * Keeps the index locally and forwards it to the shared model so bound cards can react to it.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        viewModel.setSelectedPosition(selectedPosition)
    }

    // Position in the middle of the virtual range that maps onto the given item index
    fun getStartPosition(index: Int): Int {
        // Worked example with 5 items: Int.MAX_VALUE / 2 is 1073741823, and 1073741823 % 5 is 3,
        // so the base is 1073741820, which is a multiple of 5. Index 2 then gives 1073741822, and
        // getRealPosition maps that back to 2. With an empty list the start is simply the midpoint
        // plus index.
        val startPosition: Int = Int.MAX_VALUE / 2
        val itemCount = items.size

        return startPosition - (if (itemCount == 0) 0 else startPosition % itemCount) + index
    }

    fun getRealPosition(position: Int): Int {
        val itemCount = items.size
        // Returns -1 for an empty list, but getItemCount reports 0 in that case, so no position is
        // ever requested then.
        return if (itemCount == 0) -1 else position % itemCount
    }

    // Reports a virtually endless list so the cards can be scrolled in a loop
    override fun getItemCount(): Int {
        // An empty list reports 0 so nothing is laid out, rather than an endless run of missing
        // items.
        return if (items.size == 0) 0 else Int.MAX_VALUE
    }

    override fun createBinding(
        objectInstance: ObservableViewModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding? {
        // The layout is chosen by the runtime type of the card, and types other than these three
        // yield null.
        return when (objectInstance) {
            is RetailCard -> bindExpressCareItem(inflater, parent, attachToParent)
            is UrgentCareCard -> bindUrgentCareItem(inflater, parent, attachToParent)
            is FacilityItemViewModel -> bindCallItem(inflater, parent, attachToParent)
            else -> null
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type must come from the real index so that it matches the item bound for the
        // same position in onBindViewHolder.
        return super.getItemViewType(getRealPosition(position))
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, getRealPosition(position))
    }

    private val analyticClient: AnalyticClient by inject()

    fun bindExpressCareItem(
        inflater: LayoutInflater,
        group: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding {
        // Click handlers below read binding.clinicDetails when clicked, not when created, so a
        // recycled view acts on whichever card is bound to it at that moment.
        val binding = ListItemClinicQuickDetailsBinding.inflate(inflater, group, attachToParent)
        binding.timeSlotsViewModel = viewModel

        applyCardLayoutParams(binding.layout, group)

        binding.extraDetailsLayout.btnDetailsDirections.setOnSafeClick {
            binding.clinicDetails?.department?.let { department ->
                analyticClient.log(RetailAnalyticEvent.RetailGetDirections(department.departmentName))
                LogManager.instance.log("QuickDetailsAdapter: Express Care Get Directions icon clicked.")
                openMapsForAddress(it.context, department.address.toString())
            }
        }

        binding.timeSlotsView.setClinicTimeSlotListener(object : TimeSlotListener {
            override fun onTimeSlotSelected(timeslot: TimeSlot) {
                binding.clinicDetails?.department?.let { department ->
                    binding.clinicDetails?.position?.let{ position ->
                        LogManager.instance.log("QuickDetailsAdapter: Express Care Clinic Timeslot selected.")
                        // Fires only when both the department and the position are non-null.
                        timeSlotCallback?.invoke(department, position, timeslot)
                    }
                }
            }

            override fun onDismiss() {
                binding.clinicDetails?.department?.let {
                    departmentCallback?.invoke(it)
                }
            }
        })

        // Asks the owner to load data for this card by passing its position.
        binding.tapToLoadLayout.setOnSafeClick {
            binding.clinicDetails?.position?.let {
                indexCallback?.invoke(it)
            }
        }

        return binding
    }

    fun applyCardLayoutParams(layout : ConstraintLayout, group: ViewGroup) {
        // The cast requires the layout to be the item root whose params are
        // RecyclerView.LayoutParams, and it throws otherwise. Example: a parent 1000 px wide gives
        // a 900 px card with 10 px side margins. A parent not yet laid out has width 0, which
        // yields a width of 0.
        val params = layout.layoutParams as RecyclerView.LayoutParams
        params.width = (group.width * 0.9).toInt()
        params.leftMargin = (group.width * 0.01).toInt()
        params.rightMargin = (group.width * 0.01).toInt()
        layout.layoutParams = params
    }

    fun bindCallItem(
        inflater: LayoutInflater,
        group: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding {
        val binding = FacilityDetailsBinding.inflate(inflater, group, attachToParent)
        // The shared ClinicModel goes into facilityItem, while the call button reads
        // facilityDetails.
        binding.facilityItem = viewModel

        applyCardLayoutParams(binding.layout, group)

        binding.btnCall.setOnSafeClick {
            binding.facilityDetails?.phoneNumber.let { number ->
                it.context.dialPhone(number)
            }
        }

        return binding
    }

    fun bindUrgentCareItem(inflater: LayoutInflater, group: ViewGroup, attachToParent: Boolean): ViewDataBinding {
        val binding = UrgentCareClinicDetailsBinding.inflate(inflater, group, attachToParent)

        binding.clinicModel = viewModel

        applyCardLayoutParams(binding.layout, group)

        // The Get in Line button needs both the clinic and its position; it logs to
        // CEP_AND_CUSTOMER, then opens the clinic's clockwiseUrl.
        binding.btnGetInLine.setOnSafeClick {
            binding.viewModel?.clinic?.let { clinic ->
                binding.viewModel?.position?.let{ position ->
                    analyticClient.log(RetailAnalyticEvent.UrgentCareTimeslotSelected(clinic.clinicName, position), AnalyticDestination.CEP_AND_CUSTOMER)
                    LogManager.instance.log("QuickDetailsAdapter: Urgent Care GET IN LINE Button clicked.")
                    it.context.openUrl(clinic.clockwiseUrl)
                }
            }
        }

        // Logs to CEP only, then opens the clinic website.
        binding.btnClinicInfo.setOnSafeClick {
            binding.viewModel?.clinic?.let { clinic ->
                LogManager.instance.log("QuickDetailsAdapter: Urgent Care CLINIC INFO Button clicked.")
                analyticClient.log(RetailAnalyticEvent.ClinicInfo(clinic.clinicName), AnalyticDestination.CEP)
                it.context.openUrl(clinic.websiteUrl)
            }
        }

        // The card's subtitle is used as the address handed to maps, and nothing happens unless
        // both it and the clinic are set.
        binding.extraDetailsLayout.btnDetailsDirections.setOnSafeClick {
            (binding.viewModel?.subtitle)?.let{ address ->
                binding.viewModel?.clinic?.let { clinic ->
                    LogManager.instance.log("QuickDetailsAdapter: Urgent Care Get Directions icon clicked.")
                    analyticClient.log(RetailAnalyticEvent.ClinicGetDirections(clinic.clinicName), AnalyticDestination.CEP)
                    openMapsForAddress(it.context, address)
                }
            }
        }

        // Dials the card's phone value, but only when both the phone and the clinic are present.
        binding.extraDetailsLayout.btnCall.setOnSafeClick {
            (binding.viewModel?.phone)?.let{ phone ->
                binding.viewModel?.clinic?.let { clinic ->
                    LogManager.instance.log("QuickDetailsAdapter: Urgent Care Call icon clicked.")
                    analyticClient.log(RetailAnalyticEvent.ClinicCallClicked(clinic.clinicName), AnalyticDestination.CEP)
                    it.context.dialPhone(phone)
                }
            }
        }

        return binding
    }
}
