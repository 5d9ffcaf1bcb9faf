/*
 * The screen view the more info screen logs: the older version's "Learn More" view.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

typealias AnalyticsScreenEvent = elroro.events.LearnMoreView
