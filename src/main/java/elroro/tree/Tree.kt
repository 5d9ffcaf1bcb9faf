/*
 * Node subtype with no members; Group extends it.
 */
package elroro.tree

interface Tree : Node {

}
