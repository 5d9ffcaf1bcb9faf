/*
 * Declares how URLs are opened: browser capability checks and selection, intent creation,
 * external-URL checks, and a launch returning an Observable of FdiInfo.
 */
package elroro.fdi

import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.core.Observable

interface FdiLauncher {

  val isCustomTabsSupported: Boolean

  val isBrowserAvailable: Boolean

  var browserType: Int

  fun createIntent(context: Context): Intent

  fun setLastUrl(url: String)

  fun isExternalUrl(url : String) : Boolean

  fun launchUrl(
    fragmentKey: String,
    context: Context,
    launchFdiInExternalBrowser: Boolean
  ): Observable<FdiInfo>
}
