/*
 * Models the answers to a post-visit feedback survey, one subclass per question. Each answer
 * carries its question id, the question text shown to the user and the answer as a string. The
 * subclasses are Parcelable, and each one checks its own content with validate.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.elroro.services.virtualvisit.errors.InvalidFeedbackObjectError

/**
 * Subclasses override questionText and answer with their own constructor values and pass those
 * same values up, so the base getters return the subclass fields.
 */
sealed class VirtualFeedback(
    val question: FeedbackQuestions,
    open val questionText: String,
    open val answer: String
) {
    abstract fun validate(): InvalidFeedbackObjectError?

    @Parcelize
    class RateYourExperience(
        val rating: Int,
        override val questionText: String = "On a scale of 0-10, how likely are you to recommend Sample Health Online to a friend or family? 0 - not likely at all, 10 - extremely likely"
    ) :
        VirtualFeedback(
            FeedbackQuestions.RATE_YOUR_EXPERIENCE,
            questionText,
            rating.toString()
        ), Parcelable {
        // The range is not written to the parcel and is rebuilt on each construction. It is
        // inclusive, so 10 passes and 11 fails.
        @IgnoredOnParcel
        private val range = 0..10

        // The rating is checked first, so a rating of -1 with blank text fails on the rating.
        override fun validate(): InvalidFeedbackObjectError? {
            return when {
                !range.contains(rating) -> InvalidFeedbackObjectError()
                questionText.isEmpty() -> InvalidFeedbackObjectError()
                else -> null
            }
        }
    }

    @Parcelize
    class HowWeDid(
        override val answer: String,
        override val questionText: String = "In your own words, tell us how we did"
    ) :
        VirtualFeedback(FeedbackQuestions.HOW_WE_DID, questionText, answer), Parcelable {

        /**
         * Both failures return an InvalidFeedbackObjectError built without arguments, so the
         * caller cannot tell which field failed.
         */
        override fun validate(): InvalidFeedbackObjectError? {
            return when {
                answer.isEmpty() -> InvalidFeedbackObjectError()
                questionText.isEmpty() -> InvalidFeedbackObjectError()
                else -> null
            }
        }
    }

    @Parcelize
    class FollowUpOnExperience(
        val allowFollowUp: Boolean,
        override val questionText: String = "May we contact you to follow-up on your experience?"
    ) :
        VirtualFeedback(
            FeedbackQuestions.FOLLOW_UP_ON_EXPERIENCE,
            questionText,
            allowFollowUp.toString()
        ), Parcelable {

        /**
         * Any Boolean is a valid answer, and it is stored as "true" or "false", so only the text
         * can fail.
         */
        override fun validate(): InvalidFeedbackObjectError? {
            return when {
                questionText.isEmpty() -> InvalidFeedbackObjectError()
                else -> null
            }
        }
    }
}
