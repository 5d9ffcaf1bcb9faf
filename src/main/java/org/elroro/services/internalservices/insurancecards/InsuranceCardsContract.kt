/*
 * Declares the two calls of an insurance-card upload. The first is a POST that creates a card
 * record and returns an InsuranceCardsResponse. The second is a multipart POST that attaches one
 * image to that card id, with its orientation sent as a separate text part.
 */
package org.elroro.services.internalservices.insurancecards

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import org.elroro.services.internalservices.insurancecards.models.InsuranceCardsResponse

interface InsuranceCardsContract {
    @POST("api/v2/insurancecards")
    fun initiateCardsUpload(): Single<InsuranceCardsResponse>

    @Multipart
    @POST("/api/v2/insurancecards/{cardId}/images")
    fun uploadCardImage(
        @Path("cardId") cardId: String,
        @Part image: MultipartBody.Part,
        @Part("orientation") orientation: RequestBody
    ): Completable
}
