/*
 * Shares one ViewWireframeMapper with the image and text mappers, and builds the button mapper on
 * the text mapper. Any argument can be replaced, and defaults built later use the replaced earlier
 * ones.
 */
package elroro.wireframe

open class DefaultWireframeMapper(
    viewWireframeMapper: ViewWireframeMapper = ViewWireframeMapper(),
    imageMapper: ImageWireframeMapper = ImageWireframeMapper(viewWireframeMapper),
    textMapper: TextWireframeMapper = TextWireframeMapper(viewWireframeMapper),
    buttonMapper: ButtonWireframeMapper = ButtonWireframeMapper(textMapper)
) : BaseWireframeMapper(
    viewWireframeMapper,
    imageMapper,
    textMapper,
    buttonMapper
)
