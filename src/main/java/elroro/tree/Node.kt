/*
 * Base marker interface with no supertypes or members in this hierarchy.
 */
package elroro.tree

interface Node
