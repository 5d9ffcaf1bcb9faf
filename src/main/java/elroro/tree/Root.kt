/*
 * Node subtype with no members of its own, apart from a nested Child marker, which is itself a
 * Node.
 */
package elroro.tree

interface Root : Node {
    interface Child : Node
}
