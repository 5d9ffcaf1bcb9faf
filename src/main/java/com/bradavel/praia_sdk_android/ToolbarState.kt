/*
 * The dashboard's hold on the host toolbar: the title it shows last (the dashboard keeps its own
 * stack of screen titles), the back button, the toolbar's visibility, and whether the toolbar is in
 * its home state (the dashboard's first screen). Changes go straight to the host's ToolbarController.
 */
package com.bradavel.praia_sdk_android

class ToolbarState(private val toolbar: ToolbarController) {
    var title: String = ""
        private set

    var isHomeState: Boolean = false
        private set

    fun updateTitle(title: String) {
        this.title = title
        toolbar.setTitle(title)
    }

    fun setBackButtonVisible(visible: Boolean) = toolbar.setBackButtonVisible(visible)

    fun setVisible(visible: Boolean) = toolbar.setToolbarVisible(visible)

    fun setHomeState(home: Boolean) {
        isHomeState = home
    }
}
