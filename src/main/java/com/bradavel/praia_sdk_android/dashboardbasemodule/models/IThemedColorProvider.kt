/*
 * Gives the brand colors (from the app configuration) that themed SDK views and dialogs use.
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.models

import com.bradavel.praia_sdk_android.featureflag.appconfig.colors.Colors

interface IThemedColorProvider {
    fun getColors(): Colors?
}
