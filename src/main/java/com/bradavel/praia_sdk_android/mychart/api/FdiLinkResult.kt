/*
 * A generated FDI link (a one-time link into an external portal page) as handed to the screens
 * that open it.
 */
package com.bradavel.praia_sdk_android.mychart.api

data class FdiLinkResult(val url: String)
