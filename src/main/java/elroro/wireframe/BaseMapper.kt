/*
 * Base for mappers of a View type T; stringUtils defaults to the StringUtils object.
 */
package elroro.wireframe

import android.view.View
import elroro.util.StringUtils

abstract class BaseMapper<T : View, S>(private val stringUtils: StringUtils = StringUtils) {
    companion object
}
