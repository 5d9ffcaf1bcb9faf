/*
 * MyChart tab nav click, built on HomepageEvent with MyChart screen values.
 */
package elroro.events

import com.bradavel.analytics.types.EventAction

class MyChartTabNavClickEvent :
    HomepageEvent("MyChart - Tab Nav Click", EventAction.Touch, "MyChart - Homepage", "MyChart - Homepage")
