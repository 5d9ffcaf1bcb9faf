/*
 * Supplies Koin with an AnswerModel built by its no-argument constructor.
 */
package elroro.di

import elroro.answer.AnswerModel
import org.koin.core.definition.Definition

val emptyAnswerDefinition: Definition<AnswerModel> = {
    AnswerModel()
}
