/*
 * Dropdown view model over gender options that turns the current selection into a Gender, falling
 * back to Gender.Unknown when nothing valid is selected.
 */
package com.bradavel.praia_sdk_android.ui.demographics.viewmodels

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.dropdown.DropdownViewModel
import org.elroro.services.patient.models.Gender

class GenderDropdownViewModel(
    dataSource: List<GenderOption>,
    emptyErrorMessage: String
) : DropdownViewModel<GenderOption>(dataSource, emptyErrorMessage) {

    val selectedGender: Gender
        get() = if (this.selectedIndex != -1 && this.selectedIndex < this.items.size)
            this.items[this.selectedIndex].getGender()
        else Gender.Unknown

    /**
     * Sets the index that selectedGender reads and the text the dropdown shows; index must be
     * within items.
     */
    override fun onItemSelected(index: Int) {
        this.selectedIndex = index
        this.selectedItem = this.items[index].text
    }
}
