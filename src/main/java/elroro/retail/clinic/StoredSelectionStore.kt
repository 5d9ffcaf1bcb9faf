/*
 * Reads, checks and writes a stored selection string by delegating each call to AppBootstrap's
 * interstitial deep link; saveSelection with no argument passes null.
 */
package elroro.retail.clinic

import elroro.app.setup.AppBootstrap

class StoredSelectionStore: elroro.o00.a {
  fun getStoredSelection(): String? = AppBootstrap.getInterstitialDeepLink()

  fun hasStoredSelection(): Boolean = AppBootstrap.hasInterstitialDeepLink()

  fun saveSelection(value: String? = null) {
    AppBootstrap.setInterstitialDeepLink(value)
  }
}
