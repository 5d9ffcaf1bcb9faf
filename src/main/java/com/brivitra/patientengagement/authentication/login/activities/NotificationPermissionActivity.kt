/*
 * Asks for notification permissions, then sends a local completion broadcast and closes itself.
 * onCreate either starts the request through PermissionUtil with the registered multi-permission
 * launcher or, when the group lists no permissions, completes at once. Whatever the user answers,
 * the launcher callback sends the same broadcast, so listeners learn only that the step ended, not
 * whether anything was granted.
 */
package com.brivitra.patientengagement.authentication.login.activities

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brivitra.patientengagement.authentication.R
import com.brivitra.patientengagement.core.permissions.PermissionGroup
import com.brivitra.patientengagement.core.permissions.PermissionUtil

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class NotificationPermissionActivity : AppCompatActivity() {

    /**
     * Registered in a field initializer so that it exists before the activity is started, which
     * the result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(RequestMultiplePermissions()) {
        sendCompleteTask()
    }

    private fun sendCompleteTask() {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent().apply {
                action = ACTION_NOTIFICATION_PERMISSION
            })
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_permission)
        val notificationPermissionGroup = PermissionGroup.NOTIFICATION
        if (notificationPermissionGroup.permissions.size > 0) {
            PermissionUtil.requestPermission(
                this,
                notificationPermissionGroup,
                activityResultLauncher
            )
        } else {
            sendCompleteTask()
        }
    }

    companion object {
        const val ACTION_NOTIFICATION_PERMISSION = "action_notification_permission"
    }
}
