/*
 * A bottom sheet that asks to confirm dismissing a card. A caller builds it with newInstance and
 * registers a DismissListener through setListener; a tap on the sheet layout then hands the card's
 * id, position, view, template and flags to that listener. The card data lives only in constructor
 * fields, not in fragment arguments, so a re-created sheet has lost it.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bradavel.analytics.AnalyticClient
import elroro.fu.k0
import elroro.fu.l0
import providence.nassau.mobile.providencehealth.R

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor that the
 * framework can use. An instance built that way has an empty id and a null cardView.
 */
class DismissSheetFragment(
    private val cardID: String = "",
    private val cardPosition: Int = 0,
    private val cardView: View? = null,
    private val template: String = "",
    private val showCloseButton: Boolean = false,
    private val isPrimary: Boolean = false
) : BottomSheetDialogFragment(), k0 by l0.b() {

    interface DismissListener {
        fun onDismissConfirmed(
            cardID: String,
            cardPosition: Int,
            cardView: View,
            template: String,
            showCloseButton: Boolean,
            isPrimary: Boolean
        )
    }

    companion object {
        fun newInstance(
            cardID: String,
            cardPosition: Int,
            cardView: View,
            template: String,
            showCloseButton: Boolean,
            isPrimary: Boolean
        ): DismissSheetFragment = DismissSheetFragment(cardID, cardPosition, cardView, template, showCloseButton, isPrimary)
    }

    /**
     * Resolved through Koin only on first access, under a lock.
     */
    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AnalyticClientProvider(this, null, null))
    /**
     * Stays null until setListener runs, and taps before that are ignored.
     */
    private var listener: DismissListener? = null

    fun setListener(listener: DismissListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet re-created by the framework (rotation, restore) has lost its card and listener,
        // so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bx_layout_dismiss_sheet, container, false)

    //
    // Set up on click listeners
    //
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //
        // Click listeners
        //
        val sheet: ConstraintLayout = view.findViewById(R.id.dismiss_dialog)
        sheet.setOnClickListener {
            // cardView!! throws if the sheet holds the default null view. The listener decides
            // what dismissal means, and nothing here closes the sheet.
            listener?.onDismissConfirmed(cardID, cardPosition, cardView!!, template, showCloseButton, isPrimary)
        }
    }
}
