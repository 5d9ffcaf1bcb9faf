/*
 * Immutable value-compared holder for a nullable user name and a nullable token.
 */
package elroro.mychart

data class MyChartSAMLInfo(val userName: String?, val token: String?)
