/*
 * Urgent-care clinics from the urgent-care-locations feature flag, falling back to the list
 * bundled as a raw resource (after the older elroro.urgentcare.UrgentCareClinicRepository).
 */
package com.bradavel.praia_sdk_android.services.urgentcare

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import com.bradavel.praia_sdk_android.services.urgentcare.models.UrgentCareClinic
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCarePayload
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.rxjava3.core.Single

/**
 * Both dependencies are used only inside the callable, so nothing is read until the returned
 * Single is subscribed.
 */
class UrgentCareService(private val context: Context, private val featureFlagService: FeatureFlagService) {

    fun getUrgentCareClinics(): Single<List<UrgentCareClinic>> = Single.fromCallable {
        // The bundled list is read again on every call; use closes the reader even when reading
        // throws.
        val bundled = context.resources.openRawResource(R.raw.urgent_care_clinics).bufferedReader().use { it.readText() }
        // Set before the lookup below, so the bundled list is the flag's default by the time the
        // flag is read.
        FeatureFlagJson.UrgentCareLocations.default = bundled
        val json = featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.UrgentCareLocations)
        // A missing resource or unparsable JSON reaches the subscriber as the Single's error, not
        // as a thrown exception.
        ObjectMapper().readValue(json, UrgentCarePayload::class.java).urgentCareClinics
    }
}
