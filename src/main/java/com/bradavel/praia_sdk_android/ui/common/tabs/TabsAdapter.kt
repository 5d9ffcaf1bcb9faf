/*
 * A row of tabs over a booking step: whom the visit is for (Myself / Someone else) on the patient
 * step, or how to pay on the payment step. One tab is selected at a time; selecting one (the first
 * selection included) is reported to the step.
 */
package com.bradavel.praia_sdk_android.ui.common.tabs

import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.ui.common.tabs.viewModels.BaseTabViewModel
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOption
import com.bradavel.praia_sdk_android.ui.scheduling.PatientDeclaration
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource

class TabsAdapter private constructor() : RecyclerView.Adapter<TabsAdapter.TabHolder>() {
    private class Tab(val title: String, val declaration: PatientDeclaration?, val source: PaymentSource?)

    class TabHolder(val button: ToggleButton) : RecyclerView.ViewHolder(button)

    private val tabs = mutableListOf<Tab>()
    private var selected = -1
    private var onDeclarationSelected: ((PatientDeclaration) -> Unit)? = null
    private var onPageSelected: ((PaymentSource) -> Unit)? = null

    /** A patient's tab: Myself (patient id 0) or Someone else; the first one added is selected. */
    fun addTab(option: PatientOption, hasError: Boolean) {
        tabs += Tab(option.text, if (option.patientId == 0) PatientDeclaration.Self else PatientDeclaration.SomeoneElse, null)
        if (selected < 0) select(tabs.size - 1)
    }

    fun getSelectedDeclaration(): PatientDeclaration? = tabs.getOrNull(selected)?.declaration

    /** A payment page; the first page added as selectable is selected. */
    fun addPage(page: BaseTabViewModel, selectable: Boolean) {
        tabs += Tab(page.title, null, page.paymentType)
        if (selected < 0 && selectable) select(tabs.size - 1)
    }

    fun hasSelectedPage(): Boolean = selected >= 0

    fun refresh() = notifyDataSetChanged()

    private fun select(index: Int) {
        selected = index
        tabs[index].declaration?.let { onDeclarationSelected?.invoke(it) }
        tabs[index].source?.let { onPageSelected?.invoke(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TabHolder(ToggleButton(parent.context))

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val title = tabs[position].title
        holder.button.textOn = title
        holder.button.textOff = title
        holder.button.isChecked = position == selected
        holder.button.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) select(index)
        }
    }

    companion object {
        /** Tabs of whom the visit is for. */
        fun attachTo(recyclerView: RecyclerView, onSelected: (PatientDeclaration) -> Unit) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = TabsAdapter().apply { onDeclarationSelected = onSelected }
        }

        /** Tabs of how to pay. */
        fun attach(recyclerView: RecyclerView, onSelected: (PaymentSource) -> Unit) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = TabsAdapter().apply { onPageSelected = onSelected }
        }
    }
}
