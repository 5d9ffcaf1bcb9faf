// Stand-in for the patient-portal SDK: a row of dots, one per page of a chapter, coloured by the patient's answer
// (positive, negative or none yet).
package com.brivitra.patientengagement.education.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws one dot per item the data provider counts, each centred in an equal slice of the width and
 * coloured by that item's state; every setter stores its value and asks for a redraw.
 */
class CaterpillarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class ProgressState { DEFAULT, POSITIVE, NEGATIVE }

    interface DataProvider {
        fun getCount(): Int
        fun getProgressState(index: Int): ProgressState
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var positiveColor = Color.GREEN
    private var negativeColor = Color.YELLOW
    private var defaultColor = Color.LTGRAY
    private var dataProvider: DataProvider? = null

    fun setPositiveColor(color: Int) { positiveColor = color; invalidate() }
    fun setNegativeColor(color: Int) { negativeColor = color; invalidate() }
    fun setDefaultColor(color: Int) { defaultColor = color; invalidate() }
    fun setDataProvider(provider: DataProvider?) { dataProvider = provider; invalidate() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val provider = dataProvider ?: return
        val count = provider.getCount()
        if (count == 0) return
        val radius = height / 2f
        val step = width.toFloat() / count
        for (i in 0 until count) {
            paint.color = when (provider.getProgressState(i)) {
                ProgressState.POSITIVE -> positiveColor
                ProgressState.NEGATIVE -> negativeColor
                ProgressState.DEFAULT -> defaultColor
            }
            canvas.drawCircle(step * i + step / 2, radius, minOf(radius, step / 2), paint)
        }
    }
}
