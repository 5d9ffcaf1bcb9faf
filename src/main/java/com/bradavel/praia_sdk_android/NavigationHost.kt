/*
 * An activity that hosts the app's navigation graph and exposes its NavController.
 */
package com.bradavel.praia_sdk_android

import androidx.navigation.NavController

interface NavigationHost {
    val navigation: NavController
}
