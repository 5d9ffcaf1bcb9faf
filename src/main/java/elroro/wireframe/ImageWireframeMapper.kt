/*
 * Image mapper over plain Views that holds the view mapper it was given.
 */
package elroro.wireframe

import android.view.View

class ImageWireframeMapper(val viewWireframeMapper: ViewWireframeMapper)
    : BaseMapper<View, Any>()
