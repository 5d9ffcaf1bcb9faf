/*
 * Groups the view, image, text and button mappers that a wireframe mapper exposes as public
 * properties.
 */
package elroro.wireframe

abstract class BaseWireframeMapper(
    val viewWireframeMapper: ViewWireframeMapper,
    val imageMapper: ImageWireframeMapper,
    val textMapper: TextWireframeMapper,
    val buttonMapper: ButtonWireframeMapper
)
