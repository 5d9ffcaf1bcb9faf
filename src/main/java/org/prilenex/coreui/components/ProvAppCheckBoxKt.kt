/*
 * Draws a themed Material 3 checkbox that is always enabled and carries a test tag for UI tests.
 * The caller owns the checked state and is told only that a toggle happened, so it must flip
 * checked itself or the box stays as it was.
 */
package org.prilenex.coreui.components

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.prilenex.coreui.theme.ProvAppTheme

@Composable
fun ProvAppCheckBox(
    checked: Boolean,
    onCheckedChange: () -> Unit
) {
    // Because enabled is fixed to true, none of the disabled colours below are ever shown. The
    // border is grayLight when unchecked and primary when checked, and the checkmark is
    // textSecondary in both states.
    val theme = ProvAppTheme
    Checkbox(
        checked = checked,
        // The new checked value is not passed on; the callback takes no argument.
        onCheckedChange = { onCheckedChange() },
        modifier = Modifier.testTag("ProvAppCheckBox"),
        enabled = true,
        colors = CheckboxDefaults.colors(
            checkedColor = theme.colors.primary,
            uncheckedColor = theme.colors.grayLight,
            checkmarkColor = theme.colors.textSecondary,
            disabledCheckedColor = theme.colors.primary,
            disabledUncheckedColor = theme.colors.grayLight,
            disabledIndeterminateColor = theme.colors.grayLight,
        )
    )
}
