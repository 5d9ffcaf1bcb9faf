package org.elroro.services.practices.models

/**
 * Basic information about a provider (including facility)
 *
 * @property practiceId Identifier of this provider
 * @property displayName User friendly name of this provider
 * @property careMode Type of care provided
 * @property paymentAvailability Information about the payment types accepted by the provider
 * @property epicBookingEnabled Determines if the Provider integrates with Epic
 */
abstract class Practice(
    open val practiceId: String,
    open val displayName: String,
    open val careMode: PracticeCareMode,
    open val paymentAvailability: PracticePaymentAvailability,
    open val epicBookingEnabled: Boolean
)
