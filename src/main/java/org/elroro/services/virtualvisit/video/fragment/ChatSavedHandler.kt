/*
 * Callback that takes Unit and passes one fixed success message to a.a_4.a.
 */
package org.elroro.services.virtualvisit.video.fragment

import elroro.o10.a

internal object ChatSavedHandler : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        a.a_4.a("Chat saved successfully.")
    }
}
