package org.elroro.services.internalservices.insurancecards

import elroro.gs.a
import elroro.gs.p
import elroro.n10.l
import elroro.n10.o
import elroro.n10.q
import elroro.n10.s
import elroro.zu.b0
import elroro.zu.y
import org.elroro.services.internalservices.insurancecards.models.InsuranceCardsResponse

interface InsuranceCardsContract {
    @o("api/v2/insurancecards")
    fun initiateCardsUpload(): p<InsuranceCardsResponse>

    /**
     * Each call carries one image for one side of the card, keyed by the cardsId that
     * initiateCardsUpload returns.
     */
    @l
    @o("/api/v2/insurancecards/{cardId}/images")
    fun uploadCardImage(
        @s("cardId") cardId: String,
        @q image: y.c,
        @q("orientation") orientation: b0
    ): a
}
