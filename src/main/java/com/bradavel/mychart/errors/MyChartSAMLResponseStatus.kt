/*
 * Lists the outcome codes of a SAML login, each carrying a status string spelled exactly like its
 * constant name.
 */
package com.bradavel.mychart.errors

enum class MyChartSAMLResponseStatus(val status: String) {
    SUCCESS("SUCCESS"),
    INVALID_CREDENTIAL("INVALID_CREDENTIAL"),
    SESSION_EXPIRED("SESSION_EXPIRED"),
    NO_MYCHART_ACCOUNT("NO_MYCHART_ACCOUNT"),
    NO_LOGIN_TOKEN("NO_LOGIN_TOKEN"),
    MAXIMUM_ATTEMPTS_EXCEEDED("MAXIMUM_ATTEMPTS_EXCEEDED"),
    LOGIN_EXPIRED("LOGIN_EXPIRED"),
    PASSWORD_EXPIRED("PASSWORD_EXPIRED"),
    UNKNOWN_ERROR("UNKNOWN_ERROR")
}
