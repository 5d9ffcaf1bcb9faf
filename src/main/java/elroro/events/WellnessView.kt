/*
 * Sealed wellness view events; the one subclass uses the same string for both arguments.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class WellnessView(screenName: String, title: String) : AnalyticView(screenName, title) {
    class WellnessHomepageView : WellnessView("Wellness - Homepage", "Wellness - Homepage")
}
