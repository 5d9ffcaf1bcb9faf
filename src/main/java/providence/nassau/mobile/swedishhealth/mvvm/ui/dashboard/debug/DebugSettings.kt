/*
 * The two debug options the debug settings screen switches, held for the life of the process (the
 * older version's ToggleSettings).
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.debug

class DebugSettings {
    private var primaryOption = false
    private var secondaryOption = false

    fun isPrimaryOptionEnabled(): Boolean = primaryOption

    fun setPrimaryOptionEnabled(enabled: Boolean) {
        primaryOption = enabled
    }

    fun isSecondaryOptionEnabled(): Boolean = secondaryOption

    fun setSecondaryOptionEnabled(enabled: Boolean) {
        secondaryOption = enabled
    }
}
