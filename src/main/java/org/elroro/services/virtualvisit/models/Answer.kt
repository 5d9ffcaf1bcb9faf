/*
 * One answer to a feedback question: the answer's id and type (FeedbackQuestions), its value as
 * text and the answer's own text, if it has one.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Answer(
    @JsonProperty("id") val id: String?,
    @JsonProperty("type") val type: String?,
    @JsonProperty("value") val value: String?,
    @JsonProperty("text") val text: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(value)
        out.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
            override fun createFromParcel(parcel: Parcel) =
                Answer(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<Answer?> = arrayOfNulls(size)
        }
    }
}
