// Stand-in for the patient-portal SDK: the logo of a Happy Together organization. The organizations here carry no
// logo, so the view keeps its own image.
package epic.mychart.android.library.utilities

import android.content.Context
import android.widget.ImageView
import epic.mychart.android.library.sharedmodel.OrganizationInfo

object CommunityUtil {
    @JvmStatic
    fun loadOrganizationLogo(context: Context, organizationInfo: OrganizationInfo, imageView: ImageView) {
    }
}
