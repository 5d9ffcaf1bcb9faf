/*
 * Declares one handler method that receives an item typed as Any.
 */
package elroro.batch

interface ItemHandler {
    fun handle(item: Any)
}
