package elroro.wireframe

class ObfuscatingWireframeMapper(
    viewWireframeMapper: ViewWireframeMapper = ViewWireframeMapper(),
    imageMapper: ImageWireframeMapper = ImageWireframeMapper(viewWireframeMapper),
    textMapper: ObfuscatingTextMapper = ObfuscatingTextMapper(viewWireframeMapper),
    buttonMapper: ButtonWireframeMapper = ButtonWireframeMapper(textMapper)
) : BaseWireframeMapper(
    viewWireframeMapper,
    imageMapper,
    textMapper,
    buttonMapper
)
