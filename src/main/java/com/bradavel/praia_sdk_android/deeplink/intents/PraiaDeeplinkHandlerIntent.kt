/*
 * What the dashboard hands to its Flutter side for the intent that opened it: the tracking payload
 * of its deep link (see DeepLinkIntent), the method to invoke (push tap or deep-link tap) and the
 * pipeline id a notification payload may carry.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonObject

class PraiaDeeplinkHandlerIntent(intent: Intent) {
    private val deepLinkIntent = DeepLinkIntent(intent)
    private val payload: String? = deepLinkIntent.resolveLink()

    /** The tracking payload of the intent's link, or null when it carries none. */
    fun deeplink(): String? = payload

    /** The payload for a campaign link handed over as fragment arguments, or null without a link. */
    fun campaignDeeplink(deepLink: String?, campaignId: String?): String? =
        if (deepLink.isNullOrEmpty()) null
        else Gson().toJson(mapOf("deepLink" to deepLink, "campaignId" to campaignId))

    fun methodName(): String = deepLinkIntent.getEventName()

    fun hasPipelineId(): Boolean = !pipelineId().isNullOrEmpty()

    fun pipelineId(): String? = runCatching {
        Gson().fromJson(payload, JsonObject::class.java)?.get("pipelineId")?.takeIf { it.isJsonPrimitive }?.asString
    }.getOrNull()
}
