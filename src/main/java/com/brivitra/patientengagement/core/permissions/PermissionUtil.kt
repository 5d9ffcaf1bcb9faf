/*
 * Shows in-app disclosure dialogs before Android runtime permissions are asked for, and turns
 * WebView permission requests into the matching manifest permissions. Every request path goes
 * through showProminentDisclosures, which first lets a registered MyChartRef component handle the
 * disclosure. Otherwise it builds one combined dialog and calls the system request (launcher,
 * ActivityCompat or Fragment) only after the user agrees. For WebView requests,
 * handleWebkitPermissionRequest starts the manifest request. Once results arrive, the caller must
 * call webkitPermissionRequestGrantAllowedPermissions, which checks the current grants and grants
 * or denies the original PermissionRequest.
 */
package com.brivitra.patientengagement.core.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.webkit.PermissionRequest
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.whenResumed
import com.brivitra.patientengagement.core.R
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI
import com.brivitra.patientengagement.core.session.ContextProvider
import com.brivitra.patientengagement.core.utilities.AlertUtil
import com.brivitra.patientengagement.core.utilities.file.FileUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PermissionUtil {
    companion object {
        /**
         * Fragment-manager tag used for the disclosure dialog, whether it is shown at once or
         * deferred by resumeShowAlert.
         */
        private const val PD_POPUP_DIALOG_TAG = "PD_POPUP"

        /**
         * Requests all permissions in given [PermissionGroup]
         *
         * Shows the applicable prominent disclosures before requesting the permissions.
         */
        @JvmStatic
        fun requestPermission(
            context: Context,
            permission: PermissionGroup,
            launcher: ActivityResultLauncher<Array<String>>
        ) {
            // Passes on the group's raw permission array, so disclosure lookup and the launch use
            // exactly those strings.
            requestPermission(context, permission.permissions, launcher)
        }

        /**
         * Requests given list of permissions
         */
        @JvmStatic
        fun requestPermission(
            context: Context,
            permissions: Array<String>,
            launcher: ActivityResultLauncher<Array<String>>
        ) {
            // The launcher runs only from onCompleted. A dismissed or failed disclosure never
            // launches it, so the launcher's result callback does not fire in those cases.
            showProminentDisclosures(context, permissions, false, object : IOnProminentDisclosuresCompleted {
                override fun onCompleted() {
                    launcher.launch(permissions)
                }

                override fun onDismissed() {
                }

                override fun onError() {
                }
            })
        }

        /**
         * Used when the dialog cannot be shown right now. A context that is not an
         * AppCompatActivity gets no dialog at all.
         */
        private fun resumeShowAlert(context: Context, alert: AlertUtil.AlertDialogFragment, alertTag: String) {
            CoroutineScope(Dispatchers.Default).launch {
                if (context is AppCompatActivity) {
                    // Wait until the activity is resumed before showing the alert
                    context.whenResumed {
                        alert.show(context.supportFragmentManager, alertTag)
                    }
                }
            }
        }

        /**
         * Get the list of manifest permissions for webkit permissions represented as a list of {@link Pair<String, String>}
         * Where the first item in the {@link Pair} is the webkit permission and second item in the pair is the associated manifest permission.
         */
        @JvmStatic
        fun convertWebkitPermissionsToManifestPermissions(webkitPermissions: Array<String>): List<Pair<String, String>> {
            val manifestPermissions: MutableList<Pair<String, String>> = mutableListOf()
            // Resources not listed below are dropped without notice. Input order and duplicates
            // are kept, so [VIDEO_CAPTURE, VIDEO_CAPTURE] yields two CAMERA pairs.
            webkitPermissions.forEach {
                when (it) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> manifestPermissions.add(Pair(PermissionRequest.RESOURCE_AUDIO_CAPTURE, Manifest.permission.RECORD_AUDIO))
                    // These two resources have no manifest permission here, so the pair carries
                    // the webkit string itself in both positions.
                    PermissionRequest.RESOURCE_MIDI_SYSEX -> manifestPermissions.add(Pair(PermissionRequest.RESOURCE_MIDI_SYSEX, PermissionRequest.RESOURCE_MIDI_SYSEX))
                    PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> manifestPermissions.add(Pair(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> manifestPermissions.add(Pair(PermissionRequest.RESOURCE_VIDEO_CAPTURE, Manifest.permission.CAMERA))
                }
            }
            return manifestPermissions
        }

        @JvmStatic
        fun convertWebkitPermissionsToManifestPermissionsList(webkitPermissions: Array<String>): List<String> {
            // Keeps only the manifest side of each pair, e.g. [AUDIO_CAPTURE, VIDEO_CAPTURE]
            // becomes [RECORD_AUDIO, CAMERA].
            return convertWebkitPermissionsToManifestPermissions(webkitPermissions).map { it.second }
        }

        /**
         * Handles requests for webkit permissions by requesting the associated manifest permissions.
         *
         * Returns a handler object for the webkit request.  Once the permission results are received, {@link webkitPermissionRequestGrantAllowedPermissions()} should be called to grant or deny the request.
         */
        @JvmStatic
        fun handleWebkitPermissionRequest(
            activity: AppCompatActivity,
            permissionRequest: PermissionRequest,
            launcher: ActivityResultLauncher<Array<String>>
        ): WebkitPermissionRequestHandler {
            // The handler is built before the request starts. The caller keeps it and grants or
            // denies once the launcher reports back.
            val handler = WebkitPermissionRequestHandler(activity, permissionRequest)

            val resources = permissionRequest.resources
            val manifestPermissions = convertWebkitPermissionsToManifestPermissionsList(resources)
            // Goes through the disclosure flow with skipping turned off, so the launcher fires
            // only after the user agrees or when no disclosure applies. A skipped or unshown
            // disclosure denies the web request instead.
            var settled = false
            showProminentDisclosures(activity, manifestPermissions.toTypedArray(), false, object : IOnProminentDisclosuresCompleted {
                override fun onCompleted() {
                    if (!settled) {
                        settled = true
                        launcher.launch(manifestPermissions.toTypedArray())
                    }
                }

                override fun onDismissed() {
                    if (!settled) {
                        settled = true
                        permissionRequest.deny()
                    }
                }

                override fun onError() {
                    if (!settled) {
                        settled = true
                        permissionRequest.deny()
                    }
                }
            })

            return handler
        }

        /**
         * Returns true if any of the permissions in the given {@link PermissionGroup} are declared in the manifest
         */
        fun hasAnyPermissionsDeclaredInManifest(context: Context, permission: PermissionGroup): Boolean {
            try {
                // GET_PERMISSIONS is needed for requestedPermissions to be filled. A missing
                // package or any other exception makes the method return false.
                val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                // A null list means the app requests no permissions, so nothing in the group can
                // match.
                val requestedPermissions: Array<String> = packageInfo.requestedPermissions ?: return false

                permission.permissions.forEach { perm ->
                    if (requestedPermissions.contains(perm)) {
                        return true
                    }
                }
            } catch (e: Exception) {
                return false
            }

            return false
        }

        /**
         * Returns true if all permissions are set to true in the given map
         */
        @JvmStatic
        fun areAllPermissionsGranted(permissionMap: Map<String, Boolean>): Boolean {
            // An empty map counts as not granted. {CAMERA=true, RECORD_AUDIO=false} returns false,
            // and {CAMERA=true} returns true.
            return permissionMap.isNotEmpty() && permissionMap.all { it.value }
        }

        /**
         * Checks if a permission is granted
         */
        @JvmStatic
        fun checkPermission(context: Context, permission: String): Boolean {
            // A blank string skips the system check. The let chain yields null, which never equals
            // PERMISSION_GRANTED, so the result is false.
            return permission.takeIf { it.isNotBlank() }?.let { ContextCompat.checkSelfPermission(context, it) } == PackageManager.PERMISSION_GRANTED
        }

        fun <T> requestPermissionForActivity(
            activity: T,
            permissions: Array<String>,
            requestCode: Int,
        ) where T : FragmentActivity, T : FileUtil.FileChooserTypeSelectionListener {
            showProminentDisclosures(activity, permissions, false, object : IOnProminentDisclosuresCompleted {
                override fun onCompleted() {
                    // Results arrive through the activity's onRequestPermissionsResult with this
                    // requestCode, and only if the disclosure was accepted.
                    ActivityCompat.requestPermissions(activity, permissions, requestCode)
                }

                override fun onDismissed() {
                }

                override fun onError() {
                }
            })
        }

        fun <T> requestPermissionForFragment(
            fragment: T,
            permissions: Array<String>,
            requestCode: Int,
        ) where T : Fragment, T : FileUtil.FileChooserTypeSelectionListener {
            // Throws if the fragment is not attached, because the disclosure dialog needs a
            // context.
            val context = fragment.context!!
            showProminentDisclosures(context, permissions, false, object : IOnProminentDisclosuresCompleted {
                override fun onCompleted() {
                    // Uses the fragment's own request so the result comes back to the fragment's
                    // onRequestPermissionsResult.
                    fragment.requestPermissions(permissions, requestCode)
                }

                override fun onDismissed() {
                }

                override fun onError() {
                }
            })
        }

        /**
         * Shows applicable prominent disclosures for given list of permissions and calls [callback] once all the prominent disclosures have been accepted or denied
         */
        @JvmStatic
        fun showProminentDisclosures(context: Context, permissionStrings: Array<String>, skipProminentDisclosure: Boolean, callback: IOnProminentDisclosuresCompleted) {
            // Several permissions can share one disclosure. The contains check keeps each
            // disclosure once, so each text appears once and each is marked accepted once.
            val prominentDisclosureStrings: MutableList<String> = ArrayList()
            val prominentDisclosures: MutableList<PermissionProminentDisclosure> = ArrayList()
            permissionStrings.forEach {
                val prominentDisclosure = PermissionProminentDisclosure.getDisclosureForPermission(it)
                if (prominentDisclosure != null) {
                    if (!prominentDisclosures.contains(prominentDisclosure)) {
                        prominentDisclosures.add(prominentDisclosure)
                        prominentDisclosure.getProminentDisclosure(context)?.let {
                            prominentDisclosureStrings.add(it)
                        }
                    }
                }
            }

            val myChartRefComponentAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI::class.java)
            // The MyChartRef component gets first refusal. If it returns true, this method exits
            // and all outcomes come through the wrapper, which marks every collected disclosure
            // accepted before reporting completion.
            if ((myChartRefComponentAPI != null) && myChartRefComponentAPI.handleProminentDisclosure(context, permissionStrings, object : IOnProminentDisclosuresCompleted {
                    override fun onCompleted() {
                        prominentDisclosures.forEach {
                            it.markProminentDisclosureAccepted(context)
                        }
                        callback.onCompleted()
                    }

                    override fun onDismissed() {
                        callback.onDismissed()
                    }

                    override fun onError() {
                        callback.onError()
                    }
                })) {
                return
            } else if (skipProminentDisclosure) {
                callback.onCompleted()
                return
            } else if (prominentDisclosureStrings.size > 0) {
                val prominentDisclosureMessageBuilder = StringBuilder()

                for ((i, info) in prominentDisclosureStrings.withIndex()) {
                    prominentDisclosureMessageBuilder.append(info)
                    // Separators go only between entries. Three texts get two blank-line gaps, and
                    // then the share-info sentence is added after one more gap.
                    if (i < prominentDisclosureStrings.size - 1) {
                        prominentDisclosureMessageBuilder.append("\n\n")
                    }
                }

                // Add in the appName to prominent disclosure for share info
                val applicationComponentAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
                val appDisplayName = applicationComponentAPI?.getAppDisplayName(context)
                // appDisplayName is null when no Application component is registered, and it is
                // still passed as the format argument.
                prominentDisclosureMessageBuilder.append("\n\n").append(context.resources.getString(R.string.wp_permissions_prominent_disclosures_share_info, appDisplayName))

                // use organization theme if available, otherwise the default theme from the app
                val organizationTheme = ContextProvider.get().context?.organization?.theme
                val alert = AlertUtil.makeAlertFragment(
                    context,
                    if (organizationTheme != null) organizationTheme else applicationComponentAPI?.getDefaultTheme(),
                    context.resources.getQuantityString(R.plurals.wp_permissions_prominent_disclosures_title, prominentDisclosureStrings.size, appDisplayName),
                    prominentDisclosureMessageBuilder.toString(),
                    false
                )
                // Agreeing records acceptance for every disclosure in this dialog before the
                // callback. getDisclosureForPermission and getProminentDisclosure may use that
                // record on later calls.
                alert.addPositiveButton(context.resources.getString(R.string.wp_permissions_prominent_disclosures_agree)) { _, _ ->
                    prominentDisclosures.forEach {
                        it.markProminentDisclosureAccepted(context)
                    }
                    callback.onCompleted()
                }
                alert.addNegativeButton(context.resources.getString(R.string.wp_permissions_prominent_disclosures_skip)) { _, _ ->
                    callback.onDismissed()
                }


                // Display the alert dialog
                if (context is AppCompatActivity && !(context.supportFragmentManager.isStateSaved || context.supportFragmentManager.isDestroyed)) {
                    alert.show(context.supportFragmentManager, PD_POPUP_DIALOG_TAG)
                } else {
                    resumeShowAlert(context, alert, PD_POPUP_DIALOG_TAG)
                    // onError is reported at once, even though the deferred dialog may appear
                    // later. Its buttons still hold this same callback.
                    callback.onError()
                }
            } else {
                callback.onCompleted()
            }
        }

        /**
         * Grants the allowed permissions to the webkit request, or denies the request if none are allowed.
         */
        @JvmStatic
        fun webkitPermissionRequestGrantAllowedPermissions(activity: AppCompatActivity, request: PermissionRequest) {
            val resources = request.resources
            val allowedPermissions = webkitPermissionRequestGetAllowedPermissions(activity, resources)

            if (allowedPermissions.isNotEmpty()) {
                // The grant uses the webkit resource strings, not manifest names, because the
                // request only accepts its own resource identifiers.
                request.grant(allowedPermissions)
            } else {
                // A request is never left pending: it is denied when no resource maps to a granted
                // permission.
                request.deny()
            }
        }

        /**
         * Returns an array of webkit permissions that are allowed
         */
        private fun webkitPermissionRequestGetAllowedPermissions(activity: AppCompatActivity, webkitPermissions: Array<String>): Array<String> {
            val allowedWebkitPermissions: MutableList<String> = mutableListOf()
            val permissions = convertWebkitPermissionsToManifestPermissions(webkitPermissions)
            permissions.forEach {
                // Only the current grant state counts. For [VIDEO_CAPTURE, AUDIO_CAPTURE] with
                // only CAMERA granted, the result is [VIDEO_CAPTURE].
                if (checkPermission(activity, it.second)) {
                    allowedWebkitPermissions.add(it.first)
                }
            }

            return allowedWebkitPermissions.toTypedArray()
        }
    }
}
