/*
 * Shows a list of retail department, urgent care and facility cards as a carousel that scrolls
 * without end, by reporting a huge item count and folding every adapter position back onto the
 * real list with a modulo. createBinding picks a card builder by item model type, and each builder
 * inflates the binding, gives it the QuickDetailsViewModel, sizes the card against the parent and
 * wires its buttons. Click handlers read binding.item when the click happens, so a recycled view
 * always acts on the item now bound to it. Time slot, department and tap-to-load events go out
 * through the nullable listener fields, which the caller sets.
 */
package com.bradavel.praia_sdk_android.ui.retail.quickdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.praia_sdk_android.databinding.FacilityBinding
import com.bradavel.praia_sdk_android.databinding.UrgentCareBinding
import com.bradavel.praia_sdk_android.databinding.RetailDepartmentBinding
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.dna.core.extensions.dialNumber
import com.bradavel.praia_sdk_android.dna.core.extensions.launchChromeTab
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter.BaseViewHolder
import com.bradavel.praia_sdk_android.dna.core.util.setOnSafeClickListener
import com.bradavel.praia_sdk_android.exts.getAppScope
import com.bradavel.praia_sdk_android.exts.openDirections
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.facility.viewmodels.FacilityViewModel
import com.bradavel.praia_sdk_android.ui.retail.RetailListener
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.UrgentCareViewModel
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.TimeSlot

class QuickDetailsAdapter(items: List<ItemModel>) :
    BaseRecyclerAdapter(items), KoinAware {

    /**
     * Resolved from the RetailFragment scope the first time a card binding is created, so that
     * scope must exist by then; every card shares this one instance.
     */
    private val viewModel by lazy { getAppScope(AppScopes.RetailFragment).get<QuickDetailsViewModel>() }

    /**
     * Called with the department, the bound item's position and the chosen slot; while null, slot
     * selections are dropped.
     */
    var timeSlotListener: ((department: RetailDepartment, position: Int, timeSlot: TimeSlot) -> Unit)? =
        null
    var departmentClickListener: ((department: RetailDepartment) -> Unit)? = null
    /**
     * Written only by setSelectedPosition, which also forwards the value to viewModel.
     */
    private var selectedPosition = 0
    var tapToLoadListener: ((position: Int) -> Unit)? = null

    /**
     * Maps a virtual position onto the list: with 3 items, position 7 gives 7 % 3 = 1. An empty
     * list gives NO_POSITION.
     */
    fun getRealPosition(position: Int) =
        if (items.size == 0) RecyclerView.NO_POSITION else position % items.size

    /**
     * MAX_VALUE lets the carousel scroll for practical purposes without end in both directions
     * once it starts near the middle (see getCenteredPosition); an empty list reports 0 so nothing
     * is laid out.
     */
    override fun getItemCount() = if (items.size == 0) 0 else Integer.MAX_VALUE

    /**
     * The view type has to come from the real item, or virtual positions past the list end would
     * not resolve.
     */
    override fun getItemViewType(position: Int) = super.getItemViewType(getRealPosition(position))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Passes the virtual position on; the bindViewHolder override below folds it onto the
        // list. The cast throws if a holder of another type arrives.
        bindViewHolder((holder as BaseViewHolder), position)
    }

    override fun createBinding(
        objectInstance: ItemModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding? {
        // Any other model type gets no binding here.
        return when (objectInstance) {
            is DepartmentViewModel -> createDepartmentBinding(inflater, parent, attachToParent)
            is UrgentCareViewModel -> createUrgentCareBinding(inflater, parent, attachToParent)
            is FacilityViewModel -> createFacilityBinding(inflater, parent, attachToParent)
            else -> null
        }
    }

    fun createDepartmentBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ViewDataBinding {
        val binding = RetailDepartmentBinding.inflate(inflater, parent, attachToParent)
        binding.viewModel = viewModel
        // setup layout width and margins
        val layout = binding.layout
        applyCardLayoutParams(layout, parent)
        // Directions open from the department's address text, with an analytics event and a log
        // line first; nothing happens while no department is bound.
        binding.detailsButtons.btnDetailsDirections.setOnSafeClickListener {
            binding.item?.department?.let { department ->
                AnalyticsTracker.track(RetailAnalyticEvent.RetailGetDirections(department.departmentName))
                LogManager.getInstance().i("QuickDetailsAdapter: Express Care Get Directions icon clicked.")
                it.context.openDirections(department.address.toString())
            }

        }

        binding.timeSlotView.setClinicTimeSlotListener(object : RetailListener {
            override fun onTimeSlotSelected(timeslot: TimeSlot) {

                // Both the department and the item are read again at selection time, so the
                // position sent is that of the currently bound item.
                binding.item?.department?.let { department ->
                    binding.item?.let { viewModel ->
                        LogManager.getInstance().i("QuickDetailsAdapter: Express Care Clinic Timeslot selected.")
                        timeSlotListener?.invoke(
                            department,
                            viewModel.position,
                            timeslot
                        )
                    }
                }
            }

            override fun onDepartmentClick() {
                binding.item?.department?.let {
                    departmentClickListener?.invoke(it)
                }
            }
        })

        // Sends the bound item's position so the caller can load data for that card.
        binding.tapToLoadLayout.setOnSafeClickListener {
            binding.item?.let { item ->
                tapToLoadListener?.invoke(item.position)
            }
        }

        return binding
    }

    fun applyCardLayoutParams(
        layout: ConstraintLayout,
        parent: ViewGroup
    ) {
        // The cast needs the layout to carry RecyclerView.LayoutParams, which is why the bindings
        // are inflated against the parent RecyclerView.
        val layoutParams = layout.layoutParams as RecyclerView.LayoutParams
        // A 1000 px wide parent gives a 900 px card with 10 px left and right margins, so part of
        // the next card can show beside it.
        layoutParams.width = (parent.width * 0.9).toInt()
        layoutParams.leftMargin = (parent.width * 0.01).toInt()
        layoutParams.rightMargin = (parent.width * 0.01).toInt()
        layout.layoutParams = layoutParams
    }

    fun createUrgentCareBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ViewDataBinding {
        val binding = UrgentCareBinding.inflate(inflater, parent, attachToParent)
        binding.viewModel = viewModel
        // setup layout width and margins
        val layout = binding.layout
        applyCardLayoutParams(layout, parent)
        // Needs both the clinic and the item, since the analytics event also records the item
        // position, before the clinic's clockwiseUrl opens in a Chrome tab.
        binding.btnGetInLine.setOnSafeClickListener {
            binding.item?.clinic?.let { clinic ->
                binding.item?.let { viewModel ->
                    AnalyticsTracker.track(RetailAnalyticEvent.UrgentCareTimeslotSelected(clinic.clinicName, viewModel.position))
                    LogManager.getInstance().i("QuickDetailsAdapter: Urgent Care GET IN LINE Button clicked.")
                    it.context.launchChromeTab(clinic.clockwiseUrl)
                }
            }
        }
        binding.btnClinicInfo.setOnSafeClickListener {
            binding.item?.clinic?.let { clinic ->
                LogManager.getInstance().i("QuickDetailsAdapter: Urgent Care CLINIC INFO Button clicked.")
                AnalyticsTracker.track(RetailAnalyticEvent.ClinicInfo(clinic.clinicName))
                it.context.launchChromeTab(clinic.websiteUrl)
            }
        }

        // Skipped unless both an address and a clinic are bound; the clinic only supplies the name
        // for analytics.
        binding.detailsButtons.btnDetailsDirections.setOnSafeClickListener {
            binding.item?.address?.let {address ->
                binding.item?.clinic?.let {clinic ->
                    LogManager.getInstance().i("QuickDetailsAdapter: Urgent Care Get Directions icon clicked.")
                    AnalyticsTracker.track(RetailAnalyticEvent.ClinicGetDirections(clinic.clinicName))
                    it.context.openDirections(address)
                }
            }
        }

        // Skipped unless both a phone number and a clinic are bound.
        binding.detailsButtons.btnCall.setOnSafeClickListener {
            binding.item?.phoneNumber?.let {phoneNumber ->
                binding.item?.clinic?.let {clinic ->
                    LogManager.getInstance().i("QuickDetailsAdapter: Urgent Care Call icon clicked.")
                    AnalyticsTracker.track(RetailAnalyticEvent.ClinicCallClicked(clinic.clinicName))
                    it.context.dialNumber(phoneNumber)
                }
            }
        }

        return binding
    }

    fun createFacilityBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ViewDataBinding {
        val binding = FacilityBinding.inflate(inflater, parent, attachToParent)
        binding.viewModel = viewModel
        // setup layout width and margins
        val layout = binding.layout
        applyCardLayoutParams(layout, parent)

        binding.btnCall.setOnSafeClickListener {
            // Unlike the other cards, the phone number is handed over without a null check, even
            // when no item is bound.
            it.context.dialNumber(binding.item?.phoneNumber)
        }

        return binding
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Keeps the shared view model in step, so every card bound to it sees the new selection.
        viewModel.updateSelectedPosition(position)
    }

    /**
     * Gives a start position near MAX_VALUE / 2 that maps back to the given index. With 4 items,
     * 1073741823 % 4 = 3, so index 1 gives 1073741820 + 1 = 1073741821, and 1073741821 % 4 = 1. An
     * empty list just offsets from the midpoint.
     */
    fun getCenteredPosition(position: Int) =
        Integer.MAX_VALUE / 2 - (if (items.isNotEmpty()) Integer.MAX_VALUE / 2 % items.size else 0) + position

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        // Every bind goes through here, so the base adapter only ever sees real list indexes.
        super.bindViewHolder(holder, getRealPosition(position))
    }

}
