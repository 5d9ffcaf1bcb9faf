/*
 * The kinds of MyChart push notification ("ticklers"). A payload names its kind by a numeric
 * ticklerType and, in newer payloads, a ticklerConcept; MyChartNotification looks the kind up by
 * concept first, then by type, and falls back to UNMAPPED. The label goes to analytics.
 * The numbers are this app's table of the portal's tickler codes (the original table is not in
 * the tree, so types are numbered in declaration order and no concept codes are known yet).
 */
package com.bradavel.praia_sdk_android.pushnotification.models

enum class MyChartNotificationTickler(val ticklerType: Int, val ticklerConcept: Int? = null) {
    MESSAGES(1),
    TEST_RESULTS(2),
    STATEMENT(3),
    BILLING_LETTER(4),
    PAYMENT_REMINDER(5),
    LETTERS(6),
    QUESTIONAIRE_AVAILABLE(7),
    QUESTIONNAIRE_DUE_SOON(8),
    PRESCRIPTION_READY(9),
    AFTER_VISIT_SUMMARY(10),
    MEDICAL_DOCUMENT_REQUEST(11),
    MEDICAL_RECORD_DOCUMENT_REVOKED(12),
    PAYMENT_PROCESSED(13),
    SCHEDULING_TICKET(14),
    INSURANCE_PREMIUM_INVOICE(15),
    PAYMENT_METHOD_EXPIRING(16),
    HM_LETTER(17),
    HM_MESSAGING(18),
    VIDEO_VISIT_NOTIFICATION(19),
    PAYMENT_RETURNED(20),
    REFUND_REQUESTED(21),
    EXPLANATION_OF_BENEFITS(22),
    NEW_ESTIMATE(23),
    PASSWORD_CHANGED(24),
    APP_LINKED(25),
    DEVICE_LINKED(26),
    H2_GA_ACCOUNT_LINKED(27),
    PREMIUM_PAYMENT_PROCESSED(28),
    PREMIUM_AUTOMATIC_PAYMENT_PROCESSED(29),
    PREMIUM_AUTOMATIC_PAYMENT_DECLINED(30),
    PREMIUM_AUTOMATIC_PAYMENT_EXPIRING(31),
    MYCHART_NEW_HEALTH_PLAN_ESTIMATES(32),
    MYCHART_JOIN_VIDEO_VISIT(33),
    MYCHART_EMAIL_CHANGED(34),
    MYCHART_EMAIL_CHANGED_NOTIFY_OLD_EMAIL(35),
    MYCHART_MOBILE_NUMBER_CHANGED(36),
    MYCHART_MOBILE_NUMBER_CHANGED_NOTIFY_OLD_MOBILE(37),
    MYCHART_CONTACT_INFORMATION_UPDATED(38),
    VERIFIED_EMAIL_CLEARED(39),
    VERIFIED_MOBILE_PHONE_CLEARED(40),
    MYCHART_NEW_TEST_RESULTS_DAILY_DIGEST(41),
    UNMAPPED(-1);

    /** Analytics label in the style of the other notification labels, e.g. "mychart-test-results". */
    fun toLabel(): String = "mychart-" + name.lowercase().replace('_', '-')

    companion object {
        fun fromTicklerType(type: Int): MyChartNotificationTickler? =
            entries.firstOrNull { it != UNMAPPED && it.ticklerType == type }

        fun fromTicklerConcept(concept: Int): MyChartNotificationTickler? =
            entries.firstOrNull { it.ticklerConcept == concept }
    }
}
