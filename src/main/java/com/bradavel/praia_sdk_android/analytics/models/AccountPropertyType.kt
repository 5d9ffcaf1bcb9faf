/*
 * Kinds of account/user properties the SDK reports to analytics (device, permissions, brand,
 * version, environment, identity and dashboard-card states).
 */
package com.bradavel.praia_sdk_android.analytics.models

enum class AccountPropertyType {
    DEVICE_ID,
    NOTIFICATIONS_ALLOWED,
    LOCATION_ALLOWED,
    ACCOUNT,
    BRAND,
    APP_VERSION,
    ENVIRONMENT,
    USER_ID,
    ACCOUNT_STAGE,
    EHR_SYSTEM_NAME,
    MY_CHART_AUTHORIZED,
    NBA_CEDAR_CARD,
    NBA_MAMMOGRAM_CARD,
    NOTIFICATIONS_PS_STATUS,
    PCP_LINKED
}
