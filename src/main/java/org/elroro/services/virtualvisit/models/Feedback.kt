/*
 * Holds one feedback item and its answers, bound to JSON by Jackson and handed between components
 * as a Parcelable. The answer list is written as a count followed by each answer's own parcel
 * data, and CREATOR reads the count back and rebuilds that many answers in order.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Feedback(
    @JsonProperty("id") var id: String?,
    @JsonProperty("type") var type: String?,
    @JsonProperty("text") var text: String?,
    @JsonProperty("answers") val answers: MutableList<Answer> = mutableListOf()

): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(type)
            writeString(text)
            // The size goes first so the reader knows how many answers follow; an empty list
            // writes just 0.
            writeInt(answers.size)
            answers.forEach { it.writeToParcel(out, flags) }
        }
    }

    /**
     * Adding an answer that equals one already in the list does nothing, so adding the same answer
     * twice leaves one copy.
     */
    fun addAnswer(answer: Answer) {
        if (!answers.contains(answer))
            answers.add(answer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Feedback> = object : Parcelable.Creator<Feedback> {
            override fun createFromParcel(parcel: Parcel): Feedback {
                return parcel.run {
                    Feedback(readString(), readString(), readString(),
                        readInt().let { size ->
                            ArrayList<Answer>(size).apply {
                                repeat(size) { add(Answer.CREATOR.createFromParcel(parcel)) }
                            }
                        }
                    )
                }
            }

            override fun newArray(size: Int): Array<Feedback?> = arrayOfNulls(size)

        }
    }



}
