/*
 * Shows a label as white body text on a black background at 75% opacity, with corners rounded by
 * the theme's small size and padding of its xxSmall size. The TagLabel test tag lets UI tests find
 * it.
 */
package org.prilenex.coreui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import org.prilenex.coreui.theme.ProvAppTheme

@Composable
fun ProvAppTag(
    label: String
) {
    val theme = ProvAppTheme
    // The background comes before the padding in the chain, so the dark fill also covers the
    // padded area around the text.
    Text(
        text = label,
        modifier = Modifier
            .testTag("TagLabel")
            .background(
                color = Color.Black.copy(alpha = 0.75f),
                shape = RoundedCornerShape(theme.sizing.small)
            )
            .padding(theme.sizing.xxSmall),
        color = Color.White,
        style = theme.typography.body
    )
}
