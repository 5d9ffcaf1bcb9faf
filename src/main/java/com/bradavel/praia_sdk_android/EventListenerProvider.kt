/*
 * What the host screen offers SDK code that handles its events: its navigation service, the
 * fragment or activity it is, its NavController, and a Context (the fragment's, else the activity).
 */
package com.bradavel.praia_sdk_android

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

interface EventListenerProvider {
    fun getNavigationService(): PraiaNavigationService

    fun getFragment(): Fragment?

    fun getFragmentActivity(): FragmentActivity

    fun navController(): NavController

    fun getContext(): Context? = getFragment()?.context ?: getFragmentActivity()
}
