package elroro.wireframe

class ObfuscatingTextMapper(
    viewWireframeMapper: ViewWireframeMapper = ViewWireframeMapper(),
    private val stringObfuscator: StringObfuscator = StringObfuscator()
) : TextWireframeMapper(viewWireframeMapper)
