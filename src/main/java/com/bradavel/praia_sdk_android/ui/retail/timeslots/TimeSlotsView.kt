/*
 * The time slots of a clinic card: a header with the day shown and a "Change day" link, then one
 * button per slot (three to a row), or a note when the day has none. Taps go to the RetailListener.
 */
package com.bradavel.praia_sdk_android.ui.retail.timeslots

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.retail.RetailListener

/**
 * Shows one day of a clinic's time slots under a header row, where the day label takes the spare
 * width beside the "Change day" link. setState rebuilds the slot area on each call: it hides the
 * view for a null state, shows a note for a day with no slots, and otherwise lays out equal-width
 * buttons three to a row. Clicks read the listener when tapped, so it may be set before or after
 * setState.
 */
class TimeSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Null until setClinicTimeSlotListener is called; taps before that do nothing.
     */
    private var listener: RetailListener? = null
    private val header = TextView(context)
    private val changeDay = TextView(context).apply {
        text = context.getString(R.string.retail_change_day)
        setTextColor(context.getColor(R.color.retail_link))
        setOnClickListener { listener?.onDepartmentClick() }
    }
    private val slotRows = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(header, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(changeDay)
        })
        addView(slotRows)
    }

    fun setClinicTimeSlotListener(listener: RetailListener) {
        this.listener = listener
    }

    fun setState(state: TimeSlotsState?) {
        // Clearing first keeps rows from an earlier state from piling up, and a null state leaves
        // nothing behind.
        slotRows.removeAllViews()
        visibility = if (state == null) GONE else VISIBLE
        state ?: return
        header.text = context.getString(R.string.retail_slots_for_day, state.dayName)
        if (state.slots.isEmpty()) {
            slotRows.addView(TextView(context).apply { text = context.getString(R.string.retail_no_slots_for_day) })
            return
        }
        state.slots.chunked(SLOTS_PER_ROW).forEach { row ->
            slotRows.addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.START
                row.forEach { slot ->
                    addView(Button(context).apply {
                        // The time is formatted in the department's time zone, not the device's.
                        text = state.timeText(slot)
                        setOnClickListener { listener?.onTimeSlotSelected(slot) }
                    }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                }
                // With seven slots the rows hold 3, 3 and 1; the last gets two empty weighted
                // spacers so its button keeps a third of the width.
                repeat(SLOTS_PER_ROW - row.size) { addView(android.view.View(context), LayoutParams(0, 0, 1f)) }
            })
        }
    }

    private companion object {
        const val SLOTS_PER_ROW = 3
    }
}
