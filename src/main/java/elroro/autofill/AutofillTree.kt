/*
 * Keeps nodes keyed by integer id and sends a filled value to that node's callback.
 */
package elroro.autofill

class AutofillTree {
    val nodes = mutableMapOf<Int, AutofillNode>()


    /**
     * Returns null without effect when the id is unknown or the node has no callback.
     */
    fun updateValue(id: Int, value: String): Unit? = nodes[id]?.onValueChange?.invoke(value)
}
