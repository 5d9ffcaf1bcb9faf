/*
 * Gives the app two button looks over one Material 3 Button. Filled uses the primary background
 * with textSecondary text, and outlined swaps those two colours and adds a border. ProvAppButton
 * picks a variant by type and forwards its arguments unchanged. Both variants draw the label
 * through provAppText in Heading2 style, with theme padding of normal horizontally and base
 * vertically.
 */
package org.prilenex.coreui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.prilenex.coreui.theme.ProvAppTheme

/**
 * When disabled, only the container changes, to the theme's disabled colour; the label stays
 * textSecondary in both states.
 */
@Composable
fun FilledProvAppButton(
    modifier: Modifier,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = ProvAppTheme.colors.bgPrimary,
            contentColor = ProvAppTheme.colors.textSecondary,
            disabledContainerColor = ProvAppTheme.colors.disabled,
            disabledContentColor = ProvAppTheme.colors.textSecondary
        )
    ) {
        val theme = ProvAppTheme
        provAppText(
            modifier = Modifier.padding(horizontal = theme.sizing.normal, vertical = theme.sizing.base),
            message = text,
            style = BaseTextStyle.Heading2
        )
    }
}

/**
 * When disabled, the container stays textSecondary and only the label and border turn to the
 * disabled colour.
 */
@Composable
fun OutlinedProvAppButton(
    modifier: Modifier,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The border colour is chosen by hand from enabled, because the BorderStroke is built here and
    // is not changed by the button's own disabled state.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = ProvAppTheme.colors.textSecondary,
            contentColor = ProvAppTheme.colors.bgPrimary,
            disabledContainerColor = ProvAppTheme.colors.textSecondary,
            disabledContentColor = ProvAppTheme.colors.disabled
        ),
        border = BorderStroke(
            width = ProvAppTheme.sizing.border,
            color = if (enabled) ProvAppTheme.colors.bgPrimary
            else ProvAppTheme.colors.disabled
        )
    ) {
        val theme = ProvAppTheme
        provAppText(
            modifier = Modifier.padding(horizontal = theme.sizing.normal, vertical = theme.sizing.base),
            message = text,
            style = BaseTextStyle.Heading2
        )
    }
}

@Composable
fun ProvAppButton(
    text: String,
    type: ProvAppButtonType,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Here enabled defaults to true and modifier defaults to Modifier, while the two variants
    // require every argument.
    when (type) {
        ProvAppButtonType.FILLED -> FilledProvAppButton(modifier, text, enabled, onClick)
        ProvAppButtonType.OUTLINED -> OutlinedProvAppButton(modifier, text, enabled, onClick)
    }
}
