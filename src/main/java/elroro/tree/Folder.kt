/*
 * Marker interface extending Group; it adds a type but no members.
 */
package elroro.tree

interface Folder : Group {

}
