/*
 * Text in one of the theme's named styles.
 */
package org.prilenex.coreui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.coreui.theme.ProvAppTypography

/**
 * Each entry holds a function that picks its TextStyle from a ProvAppTypography, so the style is
 * resolved against whatever typography the theme provides when the text is drawn.
 */
enum class BaseTextStyle(val pick: (ProvAppTypography) -> TextStyle) {
    TopBarTitle({ it.topBarTitle }),
    Heading1({ it.heading1 }),
    Heading2({ it.heading2 }),
    SubHeading2({ it.subHeading2 }),
    Description({ it.description }),
    Body({ it.body }),
}

@Composable
fun provAppText(
    message: String,
    style: BaseTextStyle,
    modifier: Modifier = Modifier,
) {
    // The colour is always the theme's onBackground; callers choose only the text, the style and
    // the modifier.
    Text(
        text = message,
        modifier = modifier,
        color = ProvAppTheme.colors.onBackground,
        style = style.pick(ProvAppTheme.typography),
    )
}
