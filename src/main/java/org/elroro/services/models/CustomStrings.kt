package org.elroro.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The default of null lets this be built with no arguments when no custom string is set.
 */
@Parcelize
/**
 * This configuration data class contains optional custom strings.
 *
 * @param virtualVisitNetworkDisconnectedHelpPhoneNumber phone number for the user to call in the event they lose network signal during a virtual visit
 */
data class CustomStrings(
        val virtualVisitNetworkDisconnectedHelpPhoneNumber: String? = null
) : Parcelable
