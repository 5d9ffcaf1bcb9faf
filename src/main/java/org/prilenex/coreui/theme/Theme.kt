/*
 * The theme values composables read (ProvAppTheme.colors / sizing / typography, from the locals
 * that the ProvAppTheme composable provides), the colour contract and its default palette.
 * ProvAppTheme.java is the compiled form of the object below.
 */
package org.prilenex.coreui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

object ProvAppTheme {
    val colors: ProvAppColors
        @Composable @ReadOnlyComposable get() = LocalColors.current
    val sizing: ProvAppDimens
        @Composable @ReadOnlyComposable get() = LocalDimens.current
    val typography: ProvAppTypography
        @Composable @ReadOnlyComposable get() = LocalTypography.current
}

/** Colours a host app may replace (per brand) when it starts the feature modules. */
interface ProvAppColors {
    val primary: Color
    val bgPrimary: Color
    val textSecondary: Color
    val disabled: Color
    val grayLight: Color
    val background: Color
    val onBackground: Color
}

open class DefaultProvAppColors : ProvAppColors {
    override val primary = ColorPalette.colorAccent.asColor()
    override val bgPrimary = ColorPalette.colorAccent.asColor()
    override val textSecondary = ColorPalette.colorWhite.asColor()
    override val disabled = ColorPalette.colorOnPrimary.asColor()
    override val grayLight = ColorPalette.colorError.asColor()
    override val background = ColorPalette.colorWhite.asColor()
    override val onBackground = ColorPalette.colorBlack.asColor()
}

private fun Long.asColor() = Color(toULong())
