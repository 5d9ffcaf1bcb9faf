/*
 * Receives an incoming link intent, reports its URI to Adjust when one is present, then retargets
 * the same intent at the lock activity class from AutoLockManager and finishes at once. Because
 * the intent object is reused, its data and extras reach the lock activity unchanged.
 */
package com.bradavel.praia_sdk_android

import android.content.Intent
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.praia_sdk_android.util.autolock.AutoLockManager

/**
 * Activity that receives external deep links and forwards them to the lock activity.
 */
internal class DeepLinksActivity : ThemedActivity() {

    private val autoLock: AutoLockManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<AutoLockManager>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.data?.let {
            Adjust.appWillOpenUrl(it, this)
        }

        forwardIntent(this.intent)
        finish()
    }

    private fun forwardIntent(intent: Intent) {
        intent.setClass(this, autoLock.lockActivityClass())
        startActivity(intent)
    }
}
