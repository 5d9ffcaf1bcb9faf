/*
 * Shows or hides the host's loading indicator while an SDK screen works.
 */
package com.bradavel.praia_sdk_android

interface LoadingListener {
    fun showLoading(show: Boolean)
}
