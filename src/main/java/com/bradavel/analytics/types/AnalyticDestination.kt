/*
 * Lists analytics destinations, each paired with its lowercase identifier string.
 */
package com.bradavel.analytics.types

enum class AnalyticDestination(val destination: String) {
    CEP("cep"),
    CUSTOMER("customer"),
    CEP_AND_CUSTOMER("cep_and_customer"),
    MARKETING_ANALYTICS("marketing_analytics")
}
