/*
 * App-side MyChart lookup: the Epic instance that belongs to an organization (EHR system) name.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.mychart

import com.bradavel.praia_sdk_android.epic.EpicInstance

interface MyChartService {
    fun epicInstanceFor(ehrSystemName: String): EpicInstance?
}
