/*
 * The brand colors model is the older version's (title bar, bottom tab, image, button, link).
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.colors

typealias Colors = com.bradavel.featureflag.appconfig.colors.Colors
