/*
 * Shows a bottom sheet for one dashboard card and, when its dismiss area is tapped, hands every
 * value it was built with back to a registered OnDismissListener. A caller creates it with
 * newInstance, registers a listener with setListener and then shows it. The click handler only
 * forwards the data: removing the card is left to the listener.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bradavel.praia_sdk_android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/* This class contains the logic for the bottom sheet for the cards that are considered to be dismissable */
class DismissSheetFragment(
    private val cardID: String = "",
    private val position: Int = 0,
    private val cardView: View? = null,
    private val template: String = "",
    private val isHighlighted: Boolean = false,
    private val isDismissable: Boolean = false,
    private val analyticsLabel: String? = null,
    private val badgeCount: Int? = null
    ): BottomSheetDialogFragment(), CoroutineScope by MainScope() {

    companion object {
        /**
         * Passes the arguments unchanged to the constructor, where mCardID becomes cardID and
         * mView becomes cardView.
         */
        fun newInstance(
            mCardID: String,
            position: Int,
            mView: View,
            template: String,
            isHighlighted: Boolean,
            isDismissable: Boolean,
            analyticsLabel: String?,
            badgeCount: Int?
        ): DismissSheetFragment {
            return DismissSheetFragment(
                mCardID,
                position,
                mView,
                template,
                isHighlighted,
                isDismissable,
                analyticsLabel,
                badgeCount
            )
        }
    }

    /**
     * Receives the same eight values the fragment was constructed with, in constructor order, so
     * the listener can find the card that was tapped.
     */
    interface OnDismissListener {
        fun onCardDismissed(
            cardId: String,
            position: Int,
            cardView: View,
            template: String,
            isHighlighted: Boolean,
            isDismissable: Boolean,
            analyticsLabel: String?,
            badgeCount: Int?
        )
    }

    /**
     * Null until setListener is called; only one listener is held, and a later call replaces the
     * earlier one.
     */
    private var listener: OnDismissListener? = null

    fun setListener(listener: OnDismissListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet re-created by the framework (rotation, restore) has lost its card and listener,
        // so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bx_layout_dismiss_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout must contain a ConstraintLayout with id dismiss_dialog; if it does
        // not, findViewById returns null and setting the click listener throws.
        val dismissDialog = view.findViewById<ConstraintLayout>(R.id.dismiss_dialog)!!

        dismissDialog.setOnClickListener {

            // Because of the ?. operator, a tap that comes before setListener does nothing.
            listener?.onCardDismissed(cardID, position, cardView!!, template, isHighlighted, isDismissable, analyticsLabel, badgeCount)
        }
    }
}
