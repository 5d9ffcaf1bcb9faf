/*
 * Dropdown view model over relationship options that turns the current selection into a
 * RelationshipToPatient, or null when nothing valid is selected.
 */
package com.bradavel.praia_sdk_android.ui.demographics.viewmodels

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.dropdown.DropdownViewModel
import org.elroro.services.models.RelationshipToPatient

class RelationshipDropdownViewModel(
    dataSource: List<RelationshipOption>,
    emptyErrorMessage: String
) : DropdownViewModel<RelationshipOption>(dataSource, emptyErrorMessage) {

    /**
     * Null stands for no choice: with selectedIndex at -1, or at or past items.size, callers get
     * null instead of a relationship.
     */
    val selectedRelationship: RelationshipToPatient?
        get() = if (this.selectedIndex != -1 && this.selectedIndex < this.items.size)
            this.items[this.selectedIndex].getRelationship()
        else null

    /**
     * Keeps selectedIndex for selectedRelationship and the option's text for display.
     */
    override fun onItemSelected(index: Int) {
        this.selectedIndex = index
        this.selectedItem = this.items[index].text
    }
}
