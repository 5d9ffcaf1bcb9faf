/*
 * Immutable event value carrying only a flag saying whether to retry.
 */
package elroro.mychart

data class MyChartSAMLEvent(val retry: Boolean)
