/*
 * ToolbarController over the activity in front: its title, the toolbar and back button views of
 * the app's layouts, and the bottom tab bar (looked up on first use, so building this for the
 * SDK does not build the tab bar). A screen with a back button is off the dashboard's first
 * screen, so the dashboard's own toolbar (put in toolbar_container by the activity) gives way to
 * the title.
 */
package providence.nassau.mobile.swedishhealth.mvvm.praia

import android.view.View
import android.widget.TextView
import com.bradavel.praia_sdk_android.ActivityHolder
import com.bradavel.praia_sdk_android.LoadingListener
import com.bradavel.praia_sdk_android.ToolbarController
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager

class AppToolbarController(
    private val activityHolder: ActivityHolder,
    private val bottomNavigation: Lazy<BottomNavigationManager>,
) : ToolbarController {
    override fun setTitle(title: String) {
        activityHolder.getActivity()?.title = title
        activityHolder.getActivity()?.findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    override fun setToolbarVisible(visible: Boolean) = show(R.id.toolbar, visible)

    override fun setBackButtonVisible(visible: Boolean) {
        show(R.id.btn_back, visible)
        show(R.id.toolbar_container, !visible)
    }

    override fun setNavigationVisible(visible: Boolean) {
        val activity = activityHolder.getActivity() ?: return
        if (visible) bottomNavigation.value.makeBottomNavigationVisible(activity) else bottomNavigation.value.removeBottomNavigation(activity)
    }

    override fun setProgressLoading(loading: Boolean) {
        (activityHolder.getActivity() as? LoadingListener)?.showLoading(loading)
    }

    private fun show(viewId: Int, visible: Boolean) {
        activityHolder.getActivity()?.findViewById<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
