/*
 * An activity that places the app's bottom navigation bar in its own layout.
 */
package org.prilenex.messagedeflectionmodule.ui

import android.view.View

interface BottomNavigationActivity {
    fun addBottomNavigation(view: View)
}
