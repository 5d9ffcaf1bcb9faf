/*
 * Serializes an SSOParam to JSON with Jackson, takes its UTF-8 bytes and returns them
 * Base64-encoded on a single line without wraps.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util

import android.util.Base64
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.tealium.SSOParam

fun SSOParam.encodeToBase64Json(): String {
  val jsonString = ObjectMapper().writeValueAsString(this)
  val bytes = jsonString.toByteArray(Charsets.UTF_8)
  return Base64.encodeToString(bytes, Base64.NO_WRAP)
}
