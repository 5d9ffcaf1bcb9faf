/*
 * Holds two mutable flags, enabled and active, both starting false.
 */
package elroro.debug

import elroro.o00.KoinComponent

class ToggleSettings : KoinComponent {
  var enabled = false

  var active = false
}
