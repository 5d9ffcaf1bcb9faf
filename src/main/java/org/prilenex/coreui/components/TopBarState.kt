/*
 * What a screen's top bar shows: its title and the icons at either side (a navigation icon or a
 * start drawable on the left, an end drawable on the right). TopBarViewState is the base of the
 * parcelable screen states that each carry one.
 */
package org.prilenex.coreui.components

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import org.prilenex.coreui.util.UIText

@Parcelize
data class TopBarState(
    val title: UIText,
    @DrawableRes val navIcon: Int? = null,
    @DrawableRes val drawableStart: Int? = null,
    @DrawableRes val drawableEnd: Int? = null,
) : Parcelable {
    val leftMenuIcon: Int? get() = drawableStart ?: navIcon
    val rightMenuIcon: Int? get() = drawableEnd
}

abstract class TopBarViewState : Parcelable {
    abstract val topBarState: TopBarState
}
