package org.elroro.services.internalservices.insurancecards

import android.graphics.Bitmap
import elroro.gs.a
import elroro.gs.p
import elroro.zu.b0
import elroro.zu.y
import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.createMultipartBodyPart
import org.elroro.exts.handleGeneralErrors
import org.elroro.services.internalservices.insurancecards.models.Orientation

internal class InsuranceCardsService(private val insuranceContract: InsuranceCardsContract) {
    /**
     * Callers pass the Orientation enum, and only its value is sent with the image.
     */
    fun uploadCardImage(cardId: String, multipartBodyPart: y.c, orientation: Orientation): a =
        insuranceContract.uploadCardImage(cardId, multipartBodyPart, b0.a.h(orientation.value))
            .handleGeneralErrors()
            .subscribeOnIO()

    /**
     * One card record is created first. Its cardsId names both image uploads and is also the
     * String the observer receives.
     */
    fun uploadInsuranceCard(front: Bitmap, back: Bitmap): DataObserver<String> =
        insuranceContract.initiateCardsUpload().k {
            val cardsId = it.cardsId
            // Front and back each carry their own Orientation, so swapping the bitmaps would file
            // each image under the wrong side.
            a.p(
                uploadCardImage(cardsId, front.createMultipartBodyPart(), Orientation.FRONT),
                uploadCardImage(cardsId, back.createMultipartBodyPart(), Orientation.BACK)
            ).e(p.n(cardsId))
        }.handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
}
