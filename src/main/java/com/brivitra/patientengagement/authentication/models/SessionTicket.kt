/*
 * Holds a session ticket value and its encryption method. With AES128 the value is encrypted when
 * stored, and otherwise kept as given. writeToParcel writes the value string then the method int,
 * and the Parcel constructor reads them back in that same order.
 */
package com.brivitra.patientengagement.authentication.models

import android.os.Parcel
import android.os.Parcelable
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.TicketEncryptionMethod
import com.brivitra.patientengagement.core.utilities.EncryptionUtil
import com.brivitra.patientengagement.core.utilities.StringUtils

/**
 * A model that represents a Session Ticket Cookie.
 * The ticket value is stored encrypted when the encryption method is AES128.
 */
internal class SessionTicket : Parcelable {
    var value: String? = null
        private set
    var encryptionMethod = TicketEncryptionMethod.NO_ENCRYPTION
        private set

    constructor(parcel: Parcel) {
        value = parcel.readString()
        // The stored value is restored as is, so an encrypted value is not encrypted a second
        // time; if getEnum yields null, NO_ENCRYPTION is used.
        encryptionMethod = TicketEncryptionMethod.getEnum(parcel.readInt()) ?: TicketEncryptionMethod.NO_ENCRYPTION
    }

    constructor(value: String?, encryptionMethod: TicketEncryptionMethod?) {
        // Must be set before updateTicket runs, since updateTicket reads this field to decide
        // whether to encrypt; a null method means no encryption.
        this.encryptionMethod = encryptionMethod ?: TicketEncryptionMethod.NO_ENCRYPTION

        // Null, empty or whitespace-only input leaves value null.
        if (!StringUtils.isNullOrWhiteSpace(value)) {
            updateTicket(value!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun updateTicket(value: String) {
        this.value = if (encryptionMethod == TicketEncryptionMethod.AES128_ENCRYPTION) {
            EncryptionUtil.encrypt(value, EncryptionUtil.WP_SCRAMBLE_KEY)
        } else {
            value
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeInt(encryptionMethod.value)
    }

    companion object CREATOR : Parcelable.Creator<SessionTicket> {
        override fun createFromParcel(parcel: Parcel): SessionTicket {
            return SessionTicket(parcel)
        }

        override fun newArray(size: Int): Array<SessionTicket?> {
            return arrayOfNulls(size)
        }
    }
}
