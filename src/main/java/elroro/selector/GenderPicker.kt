/*
 * Selectable list of gender items. selectedGender returns Gender.Unknown when nothing is selected
 * (-1) or the index is past the end. selectItem stores the index and shows the item's value, and
 * it throws for an index outside dataSource.
 */
package elroro.selector

import elroro.list.SelectableList
import org.elroro.services.patient.models.Gender

class GenderPicker(
    dataSource: List<GenderItem>,
    emptyErrorMessage: String
) : SelectableList<GenderItem>(dataSource, emptyErrorMessage) {
    val selectedGender: Gender
        get() {
            return if (selectedIndex == -1 || dataSource.size <= selectedIndex) {
                Gender.Unknown
            } else {
                dataSource[selectedIndex].gender
            }
        }

    override fun selectItem(index: Int) {
        selectedIndex = index
        value = dataSource[index].value
    }
}
