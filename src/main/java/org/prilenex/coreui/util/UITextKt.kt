/*
 * Turns a UIText into a display string during composition, formatting resource ids with their args
 * and returning literal text unchanged.
 */
package org.prilenex.coreui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun UIText.asString(): String {
    return when (this) {
        is UIText.ResourceText -> {
            stringResource(id = resId, *args)
        }

        is UIText.DynamicText -> {
            text
        }
    }
}
