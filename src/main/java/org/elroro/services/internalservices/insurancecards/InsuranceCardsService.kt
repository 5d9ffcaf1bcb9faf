/*
 * Uploads the front and back images of an insurance card. It first asks the server for a card id,
 * then posts both images under that id. It reports the id through a DataObserver once both uploads
 * have finished.
 */
package org.elroro.services.internalservices.insurancecards

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.createMultipartBodyPart
import org.elroro.exts.handleGeneralErrors
import org.elroro.services.internalservices.insurancecards.models.Orientation

internal class InsuranceCardsService(private val insuranceContract: InsuranceCardsContract) {
    /**
     * Sends the orientation's value as a plain-text request body alongside the image part.
     */
    fun uploadCardImage(cardId: String, multipartBodyPart: MultipartBody.Part, orientation: Orientation): Completable =
        insuranceContract.uploadCardImage(cardId, multipartBodyPart, orientation.value.toRequestBody())
            .handleGeneralErrors()
            .subscribeOnIO()

    fun uploadInsuranceCard(front: Bitmap, back: Bitmap): DataObserver<String> =
        insuranceContract.initiateCardsUpload().flatMap {
            val cardsId = it.cardsId
            // mergeArray runs both uploads together and completes only when both complete. If
            // either fails, the merged Completable fails and the id is never emitted. A caller
            // therefore only sees a cardsId after both image uploads finished without error.
            Completable.mergeArray(
                uploadCardImage(cardsId, front.createMultipartBodyPart(), Orientation.FRONT),
                uploadCardImage(cardsId, back.createMultipartBodyPart(), Orientation.BACK)
            ).andThen(Single.just(cardsId))
        }.handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
}
