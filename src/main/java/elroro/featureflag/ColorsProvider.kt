/*
 * Exposes a nullable Colors value, so every reader must handle null.
 */
package elroro.featureflag

import com.bradavel.featureflag.appconfig.colors.Colors

interface ColorsProvider {
    val colors: Colors?
}
