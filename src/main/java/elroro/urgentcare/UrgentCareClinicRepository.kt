/*
 * Supplies the urgent care clinic list by registering bundled JSON as the UrgentCareLocations flag
 * default and then parsing the payload the flag service returns. loadDefaultClinics reads the
 * bundled raw resource and passes its text to loadClinics, which deserializes the payload into
 * UrgentCarePayload and keeps its urgentCareClinics list.
 */
package elroro.urgentcare

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlagJson
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCarePayload
import elroro.gs.p
import elroro.util2.observeOnMain
import elroro.util2.readRawText
import epic.mychart.android.library.customobjects.MyChartManager
import providence.nassau.mobile.providencehealth.R

/**
 * Loads all urgent care clinics.  This list can come from the UrgentCareLocations feature flag or from the
 * built-in urgent_care_clinics raw resource.
 */
class UrgentCareClinicRepository(private val featureFlagService: FeatureFlagService) {
    fun loadDefaultClinics(): p<List<UrgentCareClinic>> {
        val defaultUrgentCareClinics = readRawText(MyChartManager.applicationContext,
            R.raw.urgent_care_clinics
        )
        return loadClinics(defaultUrgentCareClinics)
    }

    fun loadClinics(defaultUrgentCareClinics: String?): p<List<UrgentCareClinic>> {
        return try {
            // The default is set before the read below, so it is already registered when the flag
            // payload is requested.
            FeatureFlagJson.UrgentCareLocations.setDefault(defaultUrgentCareClinics)
            p.n(
                ObjectMapper().readValue(
                    featureFlagService.getJsonPayloadFeatureFlag(
                        FeatureFlagJson.UrgentCareLocations
                    ),
                    UrgentCarePayload::class.java
                )
            )
                .o { it.urgentCareClinics }
                .observeOnMain()
        } catch (ex: Exception) {
            // Any exception thrown while setting the default or parsing is caught here and handed
            // to p.j instead of reaching the caller.
            p.j<List<UrgentCareClinic>>(ex)
        }
    }
}
