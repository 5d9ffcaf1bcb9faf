/*
 * Immutable event wrapping one MyChartLoginProgressStatus, with value-based equality and copy.
 */
package elroro.mychart

import com.bradavel.mychart.auth.MyChartLoginProgressStatus

data class MyChartSAMLProgressEvent(val loginStatus: MyChartLoginProgressStatus)
