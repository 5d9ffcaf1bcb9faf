/*
 * The size scale in Compose units, as Kotlin callers read it (Dimens.java holds the same scale in
 * its compiled form, raw longs and floats that Kotlin cannot use as TextUnit or Dp).
 */
package org.prilenex.coreui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimens {
    val letterSpacingTight = 0.25.sp
    val letterSpacingLoose = 0.32.sp
    val displaySize = 60.sp
    val titleLarge = 20.sp
    val titleMedium = 18.sp
    val bodySize = 14.sp
    val labelSize = 12.sp
    val bodyLarge = 16.sp
    val headlineSize = 24.sp
    val spaceXxs = 4.dp
    val spaceXs = 8.dp
    val spaceS = 12.dp
    val spaceM = 16.dp
    val borderThin = 1.dp
    const val lineHeightScale = 1.4f
}

/** Spacing steps the components use (ProvAppTheme.sizing). */
data class ProvAppDimens(
    val xxSmall: androidx.compose.ui.unit.Dp = Dimens.spaceXxs,
    val small: androidx.compose.ui.unit.Dp = Dimens.spaceXs,
    val base: androidx.compose.ui.unit.Dp = Dimens.spaceXs,
    val medium: androidx.compose.ui.unit.Dp = Dimens.spaceS,
    val normal: androidx.compose.ui.unit.Dp = Dimens.spaceM,
    val border: androidx.compose.ui.unit.Dp = Dimens.borderThin,
)
