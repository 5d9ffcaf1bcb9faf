/*
 * Configures the messaging web fragment manager for the conversation details mode and tracks
 * whether the item shown is a conversation or a legacy message. The type is put into the argument
 * bundle at construction and read back in setArgs. Only conversations launch the H2G context
 * locally.
 */
package com.brivitra.patientengagement.messaging

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class OutpatientConversationDetailsWebFragmentManager(private var messageType: MessageType? = null) : OutpatientConversationWebViewFragmentManager(MessagingMode.DETAILS) {
    enum class MessageType(val code: Int) : Parcelable {
        CONVERSATION(0),
        LEGACY_MESSAGE(1);

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MessageType> {
            override fun createFromParcel(parcel: Parcel): MessageType {
                val code = parcel.readInt()
                // An integer code with no matching constant makes first throw
                // NoSuchElementException.
                return MessageType.values().first { messageType -> messageType.code == code }
            }

            override fun newArray(size: Int): Array<MessageType?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        args.putParcelable(MESSAGE_TYPE_KEY, messageType)
    }

    override fun launchesH2GContextLocally(): Boolean {
        // A null type, as with the default constructor before setArgs runs, yields false.
        return messageType == MessageType.CONVERSATION
    }

    override fun setArgs(args: Bundle?) {
        super.setArgs(args)
        // A null bundle or a missing key keeps the current type rather than clearing it.
        messageType = args?.getParcelable(MESSAGE_TYPE_KEY) ?: messageType
    }

    companion object {
        private val MESSAGE_TYPE_KEY = "KEY_MESSAGE_TYPE"
    }
}
