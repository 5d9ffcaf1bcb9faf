/*
 * Version and build facts of the host app that the SDK reports and branches on: version name and
 * build number, the environment name (e.g. "debug", "stage", "prod"), the build type, and whether
 * this is a production build; plus the marketing analytics visitor id.
 */
package com.bradavel.praia_sdk_android

interface AppVersionInfo {
    val versionName: String
    val buildNumber: String
    val environment: String

    fun buildType(): String

    fun isProduction(): Boolean

    /** The marketing analytics visitor id of this install, handed to web content. */
    fun getTealiumVisitorId(): String
}
