/*
 * A centred error panel: title, message and a retry button.
 */
package org.prilenex.coreui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.prilenex.coreui.R
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.coreui.util.UIText
import org.prilenex.coreui.util.asString

/**
 * Fills the space it is given, inset by the theme's normal step, and stacks the title, the message
 * and a filled retry button at the centre; the caller decides what onRetry does.
 */
@Composable
fun ErrorContent(
    title: UIText,
    message: UIText,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One step serves as both the outer padding and the vertical gap between the three children.
    val sizing = ProvAppTheme.sizing
    Column(
        modifier = modifier.fillMaxSize().padding(sizing.normal),
        verticalArrangement = Arrangement.spacedBy(sizing.normal, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Title and message are UIText, resolved to strings with asString during composition.
        provAppText(message = title.asString(), style = BaseTextStyle.Heading1)
        provAppText(message = message.asString(), style = BaseTextStyle.Description)
        // The label comes from this module's try_again string resource, so callers cannot change
        // it.
        ProvAppButton(
            text = stringResource(R.string.try_again),
            type = ProvAppButtonType.FILLED,
            onClick = onRetry,
        )
    }
}
