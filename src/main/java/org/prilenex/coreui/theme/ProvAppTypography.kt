/*
 * Holds the app's full set of text styles as one immutable value. Each style is built by
 * createTextStyleWithDefaults from sizes and spacing in Dimens, passing a weight or font style
 * only where that style needs one.
 */
package org.prilenex.coreui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Every property has a default, so ProvAppTypography() yields the complete set and copy() can
 * replace single styles. Styles that omit weight, style or letterSpacing get the parameter
 * defaults of createTextStyleWithDefaults. The heading2, heading1, subHeading2 and description
 * styles scale line height by Dimens.lineHeightScale, while the others set line height equal to
 * font size. mediumHeading2 pairs the bodyLarge size with the titleMedium line height, and body
 * and bodyRegular are built from identical arguments.
 */
data class ProvAppTypography(
    val heroHeading: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.SemiBold,
        size = Dimens.displaySize,
        lineHeight = Dimens.displaySize
    ),

    val topBarTitle: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.Normal,
        size = Dimens.headlineSize,
        lineHeight = Dimens.headlineSize
    ),

    val heading1: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.Bold,
        size = Dimens.titleLarge,
        lineHeight = Dimens.titleLarge * Dimens.lineHeightScale,
        letterSpacing = Dimens.letterSpacingLoose
    ),

    val heading2: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.Bold,
        size = Dimens.titleMedium,
        lineHeight = Dimens.titleMedium * Dimens.lineHeightScale,
        letterSpacing = Dimens.letterSpacingTight
    ),

    val mediumHeading2: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.Medium,
        size = Dimens.bodyLarge,
        lineHeight = Dimens.titleMedium * Dimens.lineHeightScale,
        letterSpacing = Dimens.letterSpacingTight
    ),

    val subHeading2: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.Normal,
        size = Dimens.bodyLarge,
        lineHeight = Dimens.bodyLarge * Dimens.lineHeightScale,
        letterSpacing = Dimens.letterSpacingTight
    ),


    val description: TextStyle = createTextStyleWithDefaults(
        size = Dimens.bodyLarge,
        lineHeight = Dimens.bodyLarge * Dimens.lineHeightScale
    ),

    val link: TextStyle = createTextStyleWithDefaults(
        weight = FontWeight.SemiBold,
        size = Dimens.bodyLarge,
        lineHeight = Dimens.bodyLarge
    ),

    val body: TextStyle = createTextStyleWithDefaults(
        size = Dimens.bodySize,
        lineHeight = Dimens.bodySize
    ),

    val small: TextStyle = createTextStyleWithDefaults(
        size = Dimens.labelSize,
        lineHeight = Dimens.labelSize
    ),

    val bodyRegular: TextStyle = createTextStyleWithDefaults(
        size = Dimens.bodySize,
        lineHeight = Dimens.bodySize
    ),

    val bodyItalic: TextStyle = createTextStyleWithDefaults(
        style = FontStyle.Italic,
        size = Dimens.bodySize,
        lineHeight = Dimens.bodySize
    )
)
