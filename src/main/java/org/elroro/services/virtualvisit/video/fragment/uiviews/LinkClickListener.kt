/*
 * Callback for a tapped phone number, receiving the number as a String.
 */
package org.elroro.services.virtualvisit.video.fragment.uiviews

interface LinkClickListener {
    fun onPhoneNumberClicked(phoneNumber: String)
}
