/*
 * Button mapper that keeps a reference to the text mapper it is given.
 */
package elroro.wireframe

class ButtonWireframeMapper(private val textWireframeMapper: TextWireframeMapper)
