package org.elroro.services.virtualvisit.models

/**
 * The questions of the after-visit survey, with the ids and answer types the feedback service
 * files each answer under.
 */
enum class FeedbackQuestions(
    val questionId: String,
    val questionType: String,
    val answerId: String,
    val answerType: String,
    val answerText: String?
) {
    RATE_YOUR_EXPERIENCE("rate_your_experience", "rating", "rate_your_experience_answer", "number", null),
    HOW_WE_DID("how_we_did", "text", "how_we_did_answer", "text", null),
    FOLLOW_UP_ON_EXPERIENCE("follow_up_on_experience", "yes_no", "follow_up_on_experience_answer", "boolean", null)
}
