/*
 * Static helpers that forward to ViewStructure when building virtual children. A caller reserves
 * child slots with addChildren, then fills each slot with createChild, and sets each child's id
 * and bounds.
 */
package elroro.autofill

import android.view.ViewStructure

object ViewStructureWrapper {
    /**
     * Returns the index of the first newly added slot; use it as the base index for createChild.
     */
    fun addChildren(structure: ViewStructure, num: Int): Int {
        return structure.addChildCount(num)
    }

    fun createChild(structure: ViewStructure, index: Int): ViewStructure {
        return structure.newChild(index)
    }

    fun setDimensions(structure: ViewStructure, left: Int, top: Int, scrollX: Int, scrollY: Int, width: Int, height: Int) {
        structure.setDimens(left, top, scrollX, scrollY, width, height)
    }

    fun setStructureId(structure: ViewStructure, id: Int, packageName: String, typeName: String, entryName: String) {
        structure.setId(id, packageName, typeName, entryName)
    }
}
