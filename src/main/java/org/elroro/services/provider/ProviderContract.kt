package org.elroro.services.provider

import elroro.gs.p
import elroro.n10.f
import elroro.n10.s
import elroro.n10.t
import org.elroro.services.provider.models.MaxLookaheadDaysResponse
import org.elroro.services.provider.models.Provider
import org.elroro.services.provider.models.ProviderTimeSlot
import java.time.LocalDate

internal interface ProviderContract {
    @f("/v2/lookups/maxLookaheadDays")
    fun getMaxLookaheadDays(
        @t("visitTypeName") visitTypeShortName: String,
        @t("epicInstanceName") ehrSystemName: String
    ): p<MaxLookaheadDaysResponse>

    @f("/v1/providers/{providerNationalId}")
    fun getProvider(@s(value = "providerNationalId") providerNationalId: String): p<Provider>

    @f("/v4/providers/{providerNationalId}/timeslots")
    fun getTimeSlots(
        @s(value = "providerNationalId") providerNationalId: String,
        @t("startDate") startDate: LocalDate,
        @t("endDate") endDate: LocalDate,
        @t("visitTypeId") visitTypeId: String
    ): p<ProviderTimeSlot>

    @f("/v4/providers/{providerNationalId}/timeslots")
    fun getTimeSlotsWithShortName(
        @s(value = "providerNationalId") providerNationalId: String,
        @t("startDate") startDate: LocalDate,
        @t("endDate") endDate: LocalDate,
        @t("visitType") visitTypeShortName: String
    ): p<ProviderTimeSlot>
}
