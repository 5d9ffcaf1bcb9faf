/*
 * Empty open class that exists only to be subclassed.
 */
package elroro.base

open class BaseObject
