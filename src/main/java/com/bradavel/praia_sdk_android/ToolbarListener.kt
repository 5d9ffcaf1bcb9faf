/*
 * The host activity puts the dashboard's toolbar in place and wires its buttons.
 */
package com.bradavel.praia_sdk_android

interface ToolbarListener {
    fun setupDashboardToolbar()

    /** Call after setupDashboardToolbar: the actions go on the toolbar it made. */
    fun setupDashboardToolbarActions()
}
