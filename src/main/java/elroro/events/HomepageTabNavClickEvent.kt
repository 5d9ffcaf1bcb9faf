/*
 * Tab nav click event built on HomepageEvent, passing its default screen values explicitly.
 */
package elroro.events

import com.bradavel.analytics.types.EventAction

class HomepageTabNavClickEvent :
    HomepageEvent("Homepage - Tab Nav Click", EventAction.Touch, "Homepage", "Homepage")
