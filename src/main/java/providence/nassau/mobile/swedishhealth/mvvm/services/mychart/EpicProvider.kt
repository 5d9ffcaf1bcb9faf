/*
 * Source of the Epic (MyChart) instances the app may sign in to.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.mychart

import com.bradavel.praia_sdk_android.epic.EpicInstance

interface EpicProvider {
    val isEpicEnabled: Boolean
    fun getEpicInstanceByName(ehrSystemName: String): EpicInstance?
    fun getDefaultEpicInstance(): EpicInstance?
}
