/*
 * Learn More view event with the same string for both arguments.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

class LearnMoreView : AnalyticView("Learn More", "Learn More")
