/*
 * Marker interface extending Tree; both Container and Folder build on it.
 */
package elroro.tree

interface Group : Tree {

}
