/*
 * Events engaged with the feedback SDK: the code the SDK knows (value) and the screen and category
 * reported to analytics when an interaction is shown.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.apptentive

enum class ApptentiveEvent(val value: String, val screen: String, val category: String) {
    // HC-Event4 - My Chart
    MyChart("HC-Event4", "MyChart - Homepage", "MyChart")
}
