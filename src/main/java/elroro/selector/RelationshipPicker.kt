/*
 * Selectable list of relationship items. selectedRelationship returns null when the index is -1 or
 * past the end of dataSource. Otherwise it returns the chosen relationship, and selecting shows
 * that item's display name.
 */
package elroro.selector

import elroro.list.SelectableList
import org.elroro.services.models.RelationshipToPatient

class RelationshipPicker(
    dataSource: List<RelationshipItem>,
    emptyErrorMessage: String
) : SelectableList<RelationshipItem>(dataSource, emptyErrorMessage) {
    val selectedRelationship: RelationshipToPatient?
        get() {
            return if (selectedIndex == -1 || dataSource.size <= selectedIndex) {
                null
            } else {
                dataSource[selectedIndex].relationship
            }
        }

    override fun selectItem(index: Int) {
        selectedIndex = index
        // The index is not range-checked here, so an index outside dataSource throws.
        value = dataSource[index].displayName
    }
}
