/*
 * Wellness tab nav click, a HomepageEvent using Wellness homepage screen values.
 */
package elroro.events

import com.bradavel.analytics.types.EventAction

class WellnessTabNavClickEvent :
    HomepageEvent("Wellness - Tab Nav Click", EventAction.Touch, "Wellness - Homepage", "Wellness - Homepage")
