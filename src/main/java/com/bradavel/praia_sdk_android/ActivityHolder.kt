/*
 * Gives the SDK the host's current (most recently resumed) activity and lets it close every
 * activity but the main one.
 */
package com.bradavel.praia_sdk_android

import android.app.Activity

interface ActivityHolder {
    fun getActivity(): Activity?

    fun finishOtherActivities()
}
