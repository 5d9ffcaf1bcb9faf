/*
 * Defines the welcome screen views, with only the Get Started screen, in the Welcome section.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class WelcomeView2(name: String) : AnalyticView(name, "Welcome") {
    class GetStartedView : WelcomeView2("Welcome - Get Started")

}
