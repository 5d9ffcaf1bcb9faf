/*
 * Hosts a Flutter screen inside a FragmentActivity by attaching a FlutterFragment that runs on a
 * cached engine, and forwards activity callbacks to that fragment. onCreate reuses a fragment
 * restored by tag or adds a new one. It then watches the service's event stream and closes the
 * screen when a dismiss signal arrives. That collection runs in a MainScope, and onDestroy cancels
 * it so the subscription ends with the activity. Callers can also place a view into the footer
 * container.
 */
package org.prilenex.messagedeflectionmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import elroro.messagedeflection.MessageDeflectionService
import io.flutter.embedding.android.FlutterFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.prilenex.messagedeflectionmodule.MessageDeflectionSignal
import org.prilenex.messagedeflectionmodule.R
import kotlin.coroutines.CoroutineContext

class MessageDeflectionFlutterFragmentActivity() : FragmentActivity(), BottomNavigationActivity,
                                                   CoroutineScope {

    companion object {
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"
    }

    /**
     * Set in onCreate; the callbacks below that use !! depend on onCreate having run first.
     */
    private var flutterFragment: FlutterFragment? = null
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun addBottomNavigation(view: View) {
        findViewById<FrameLayout>(R.id.footer)!!.addView(view)
    }

    /**
     * Resolved through Koin on first access, which happens in onCreate.
     */
    private val messageDeflection: MessageDeflectionService by inject()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also passed to the Flutter side; skipped if the fragment is not set.
        flutterFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_message_deflection_flutter_fragment)

        // After a configuration change the fragment manager restores the fragment. Looking it up
        // by tag keeps a second one from being added.
        flutterFragment = supportFragmentManager
            .findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?

        if (flutterFragment == null) {
            // The engine must already be in the Flutter engine cache under this id.
            val newFlutterFragment = FlutterFragment.withCachedEngine("messageDeflectionCachedEngineId").build<FlutterFragment>()
            flutterFragment = newFlutterFragment
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    newFlutterFragment,
                    TAG_FLUTTER_FRAGMENT
                )
                .commit()
        }

        // Collected in this activity's scope; any DismissSignal closes the screen, other signals are
        // handled by MessageDeflectionModule.
        messageDeflection.getEvents().onEach {
            when (it) {
                is MessageDeflectionSignal.DismissSignal -> {
                    finish()
                }
                else -> {}
            }
        }.launchIn(this)
    }

    override fun onNewIntent(intent: Intent) {
        flutterFragment!!.onNewIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        flutterFragment!!.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onTrimMemory(level: Int) {
        flutterFragment!!.onTrimMemory(level)
        super.onTrimMemory(level)
    }

    override fun onUserLeaveHint() {
        flutterFragment!!.onUserLeaveHint()
    }

    override fun onDestroy() {
        // Cancelling stops the event collection started in onCreate, so a later dismiss signal
        // cannot call finish on a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }
}
