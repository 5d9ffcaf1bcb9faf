/*
 * Text styles in the one Barlow family (Typography.java is the compiled form of this helper).
 */
package org.prilenex.coreui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import org.prilenex.coreui.R

/**
 * The family registers only the regular face, and every style built below uses it.
 */
val barlowFamily = FontFamily(Font(R.font.font_barlow_regular, FontWeight.Normal))

/**
 * Size and line height must be given; letter spacing defaults to Unspecified, and weight and style
 * default to Normal.
 */
fun createTextStyleWithDefaults(
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal,
    size: TextUnit,
    lineHeight: TextUnit,
    letterSpacing: TextUnit = TextUnit.Unspecified,
) = TextStyle(
    fontSize = size,
    fontWeight = weight,
    fontStyle = style,
    fontFamily = barlowFamily,
    letterSpacing = letterSpacing,
    lineHeight = lineHeight,
)
