/*
 * Turns a JSON feature-flag payload into display text. Each ${key} placeholder in "message" is
 * replaced by links.key.text. Every non-empty links.key.url is stored in links under that
 * replacement text, so the fragment can make it clickable.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofstate

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import com.bradavel.praia_sdk_android.logging.manager.LogManager

import java.util.regex.Pattern

import org.json.JSONObject
import org.koin.core.component.inject

class ServicesViewModel : BaseViewModel() {
    private val featureFlagService: FeatureFlagService by inject()

    /**
     * Read once when the view model is built, so this instance does not see later flag changes.
     */
    private val jsonPayload =
        featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.ElroroVirtualVisitOtherLocationMessage)

    private var servicesText = ""
    /**
     * Never cleared, so calling buildServicesText again adds to the entries that are already here.
     */
    val links: MutableMap<String, String> = mutableMapOf()

    private val linkPattern: Pattern = Pattern.compile("\\$\\{(\\w+)\\}")

    /**
     * For example, the message "Call ${phone}" with phone text "our line" and url "u" returns
     * "Call our line", and links["our line"] becomes "u".
     */
    fun buildServicesText(): String{
        try {
            val jsonObject = JSONObject(jsonPayload)
            servicesText = jsonObject.getString("message")
            val multiURLJsonObject = jsonObject.getJSONObject("links")
            val matchedText = linkPattern.matcher(servicesText)

            // The matcher scans the original message, so the replacements made below do not affect
            // find().
            while (matchedText.find()) {
                val matchedString = matchedText.group().toString()
                // Strips $, { and } to get the JSON key, so ${phone} becomes phone.
                val key = matchedString.replace("$", "", false )
                    .replace("{", "", false)
                    .replace("}", "", false)
                val value = multiURLJsonObject.getJSONObject(key).getString("text")
                val url = multiURLJsonObject.getJSONObject(key).getString("url")

                //Link Items
                servicesText = servicesText.replace(matchedString, value, false)
                if (url.isNotEmpty()) {
                    // If two keys share the same text, the last url wins.
                    links[value] = url
                }
            }
        } catch (e: Exception) {
            // On any parse error, the text and links built so far are kept and returned.
            LogManager.getInstance().e(
                e,
                "VirtualOutOfStateViewModel: Failed to Parse getNationWideServicesText"
            )
        }
        return servicesText
    }
}
