/*
 * The app configuration the app registers under this package is the SDK's one: one type, so the
 * SDK and the app resolve the same Koin definition.
 */
package org.prilenex.featureflag.appconfig

typealias AppConfiguration = com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration

internal typealias AppAmplitudeConfiguration = com.bradavel.praia_sdk_android.featureflag.appconfig.AppAmplitudeConfiguration
