/*
 * Marker interface that extends Group and declares no members.
 */
package elroro.tree

interface Container : Group {

}
