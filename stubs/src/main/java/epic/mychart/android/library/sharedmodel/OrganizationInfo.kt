// Stand-in for the patient-portal SDK: the organization a portal page belongs to (an external one, reached through
// Happy Together, is named in the page's header).
package epic.mychart.android.library.sharedmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class OrganizationInfo @JvmOverloads constructor(
    val organizationId: String? = null,
    val name: String? = null,
    val isExternal: Boolean = false
) : Parcelable {
    fun shouldShowInfo(): Boolean = isExternal && !name.isNullOrEmpty()
}
