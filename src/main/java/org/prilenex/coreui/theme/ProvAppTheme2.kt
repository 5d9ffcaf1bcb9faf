/*
 * Publishes the app's colors, dimensions and typography through composition locals, then wraps
 * content in MaterialTheme.
 */
package org.prilenex.coreui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Each lambda supplies the value read outside any ProvAppTheme provider.
 */
var LocalColors = staticCompositionLocalOf<ProvAppColors> { DefaultProvAppColors() }
val LocalDimens = staticCompositionLocalOf { ProvAppDimens() }
val LocalTypography = staticCompositionLocalOf { ProvAppTypography() }

@Composable
fun ProvAppTheme(
    colors: ProvAppColors = ProvAppTheme.colors,
    dimens: ProvAppDimens = ProvAppTheme.sizing,
    typography : ProvAppTypography = ProvAppTheme.typography,
    content: @Composable () -> Unit,
) {
    // Because these locals are static, changing a provided value recomposes the whole content
    // subtree.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalTypography provides typography,
        LocalDimens provides dimens
    ) {
        // Material's current colorScheme and typography pass through unchanged, so the custom
        // values reach content only through the locals.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme,
            typography = MaterialTheme.typography,
            content = content
        )
    }
}
