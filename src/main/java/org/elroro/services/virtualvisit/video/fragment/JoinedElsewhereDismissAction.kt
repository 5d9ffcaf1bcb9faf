/*
 * Dialog callback that first dismisses the dialog it receives and only then runs the supplied
 * action.
 */
package org.elroro.services.virtualvisit.video.fragment

import elroro.i9.b

class JoinedElsewhereDismissAction(val action: () -> Unit) : (b) -> Unit {
    override fun invoke(dialog: b) {
        dialog.dismiss()
        action()
    }
}
