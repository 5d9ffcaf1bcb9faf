/*
 * Mapper for any View, built with no arguments; the image and text mappers each take an instance
 * of it.
 */
package elroro.wireframe

import android.view.View

class ViewWireframeMapper : BaseMapper<View, Any>()
