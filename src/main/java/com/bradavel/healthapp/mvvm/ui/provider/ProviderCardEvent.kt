/*
 * Declares provider card event keys, each exposing its string through FlagKey's overridden event
 * property.
 */
package com.bradavel.healthapp.mvvm.ui.provider

import elroro.featureflag.FlagKey

enum class ProviderCardEvent(override val event: String) : FlagKey {
    PROVIDER_CARD_APPOINTMENT_SLOTS_INFO("provider card appointment slots")
}
