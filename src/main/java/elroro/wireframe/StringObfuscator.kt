/*
 * Holds no state; it has only a no-argument constructor and an empty companion object.
 */
package elroro.wireframe

class StringObfuscator {
    companion object
}
