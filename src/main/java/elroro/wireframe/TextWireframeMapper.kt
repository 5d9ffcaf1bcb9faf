package elroro.wireframe

import android.widget.TextView

open class TextWireframeMapper(val viewWireframeMapper: ViewWireframeMapper)
    : BaseMapper<TextView, Any>()
{
    companion object
}
