/*
 * The health content module's colours for each brand, taken from the app's colour schemes:
 * ProvidenceTheme from LightColorScheme, SwedishTheme from DarkColorScheme.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.theme

import androidx.compose.ui.graphics.Color
import org.prilenex.coreui.theme.ProvAppColors

class ProvidenceTheme : ProvAppColors {
    override val primary = LightColorScheme.primary.asColor()
    override val bgPrimary = LightColorScheme.primary.asColor()
    override val textSecondary = LightColorScheme.textMuted.asColor()
    override val disabled = LightColorScheme.onSurface.asColor()
    override val grayLight = LightColorScheme.offWhite.asColor()
    override val background = LightColorScheme.background.asColor()
    override val onBackground = LightColorScheme.onBackground.asColor()
}

class SwedishTheme : ProvAppColors {
    override val primary = DarkColorScheme.primary.asColor()
    override val bgPrimary = DarkColorScheme.primary.asColor()
    override val textSecondary = DarkColorScheme.textMuted.asColor()
    override val disabled = DarkColorScheme.onSurface.asColor()
    override val grayLight = DarkColorScheme.offWhite.asColor()
    override val background = DarkColorScheme.background.asColor()
    override val onBackground = DarkColorScheme.onBackground.asColor()
}

// The schemes hold packed Color values as longs.
private fun Long.asColor() = Color(toULong())
