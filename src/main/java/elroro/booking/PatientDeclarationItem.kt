/*
 * Wraps a PatientDeclaration as a TitledItem, passing the title, count and expanded state through
 * to the parent.
 */
package elroro.booking

import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import elroro.viewmodel2.TitledItem

open class PatientDeclarationItem(
    val patientDeclaration: PatientDeclaration,
    title: String = "",
    count: Int = 0,
    expanded: Boolean = false
) : TitledItem(title, count, expanded)
