/*
 * The bottom tab bar's click events are the older version's tab-nav click events.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

typealias HomeNavClickEvent = elroro.events.HomepageTabNavClickEvent
typealias MyChartNavClickEvent = elroro.events.MyChartTabNavClickEvent
typealias WellnessNavClickEvent = elroro.events.WellnessTabNavClickEvent
