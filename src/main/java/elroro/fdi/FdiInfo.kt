/*
 * Holds a URL plus a flag for opening it in an external browser, with equality, hashing and text
 * built from both fields.
 */
package elroro.fdi

class FdiInfo(
  val url: String,
  val isExternalBrowserEnabled: Boolean
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FdiInfo) return false

    if (url != other.url) return false
    if (isExternalBrowserEnabled != other.isExternalBrowserEnabled) return false

    return true
  }

  override fun hashCode(): Int {
    var result = url.hashCode()
    // Folds the flag in as 1 or 0.
    result = 31 * result + if (isExternalBrowserEnabled) 1 else 0
    return result
  }

  override fun toString(): String {
    return "FDIInfo(url=$url, isExternalBrowserEnabled=$isExternalBrowserEnabled)"
  }
}
