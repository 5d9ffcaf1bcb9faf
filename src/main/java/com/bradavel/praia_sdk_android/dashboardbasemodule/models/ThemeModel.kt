/*
 * The theme colours SDK screens read from the SDK's container are the host's IThemedColorProvider.
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.models

typealias ThemeModel = IThemedColorProvider
