/*
 * Lets SDK and app screens set up the host activity's toolbar: its title, whether it and its back
 * button show, whether the bottom navigation shows, and the host's loading indicator.
 */
package com.bradavel.praia_sdk_android

interface ToolbarController {
    fun setTitle(title: String)

    fun setToolbarVisible(visible: Boolean)

    fun setBackButtonVisible(visible: Boolean)

    fun setNavigationVisible(visible: Boolean)

    /** The host's loading indicator, while a screen (the assistant's web page) loads. */
    fun setProgressLoading(loading: Boolean)

    /** The names the interstitial screen uses: its back button, and the toolbar with its menu. */
    fun setBackVisible(visible: Boolean) = setBackButtonVisible(visible)

    fun setMenuVisible(visible: Boolean) = setToolbarVisible(visible)
}
