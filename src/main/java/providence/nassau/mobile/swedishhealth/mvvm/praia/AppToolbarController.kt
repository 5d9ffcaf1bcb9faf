/*
 * ToolbarController over the activity in front: its title, the toolbar and back button views of
 * the app's layouts, and the bottom tab bar (looked up on first use, so building this for the
 * SDK does not build the tab bar).
 */
package providence.nassau.mobile.swedishhealth.mvvm.praia

import android.view.View
import com.bradavel.praia_sdk_android.ActivityHolder
import com.bradavel.praia_sdk_android.ToolbarController
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager

class AppToolbarController(
    private val activityHolder: ActivityHolder,
    private val bottomNavigation: Lazy<BottomNavigationManager>,
) : ToolbarController {
    override fun setTitle(title: String) {
        activityHolder.getActivity()?.title = title
    }

    override fun setToolbarVisible(visible: Boolean) = show(R.id.toolbar, visible)

    override fun setBackButtonVisible(visible: Boolean) = show(R.id.btn_back, visible)

    override fun setNavigationVisible(visible: Boolean) {
        val activity = activityHolder.getActivity() ?: return
        if (visible) bottomNavigation.value.makeBottomNavigationVisible(activity) else bottomNavigation.value.removeBottomNavigation(activity)
    }

    private fun show(viewId: Int, visible: Boolean) {
        activityHolder.getActivity()?.findViewById<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
