// Stand-in for the Datadog Timber integration (dd-sdk-android-timber, not served): a Timber tree
// that hands every line, with its tag as an attribute, to a Datadog Logger.
package com.datadog.android.timber

import com.datadog.android.log.Logger
import timber.log.Timber

class DatadogTree(private val logger: Logger) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logger.log(priority, message, t, if (tag != null) mapOf("timber.tag" to tag) else emptyMap())
    }
}
