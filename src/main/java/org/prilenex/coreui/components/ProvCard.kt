/*
 * Wraps a clickable Material 3 Card in the app theme, with a white container, corners rounded by
 * the theme's medium size and resting elevation from its base size; the caller's content is laid
 * out in the card's column.
 */
package org.prilenex.coreui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.prilenex.coreui.theme.ProvAppTheme

// The clickable Card overload is experimental in this Material 3 version.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProvCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val theme = ProvAppTheme
    val shape = RoundedCornerShape(theme.sizing.medium)
    // The caller's modifier is appended after wrapContentHeight rather than replacing it, so the
    // height-wrapping step is kept whatever modifier is passed.
    Card(
        onClick = onClick,
        modifier = Modifier.wrapContentHeight().then(modifier),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = theme.sizing.base),
        content = content
    )
}
