/*
 * Required-field validator that carries the empty-selection message and adds nothing of its own.
 */
package elroro.selector

import elroro.validation.RequiredValidator

class ErrorSelectorViewModel(emptyErrorMessage: String) : RequiredValidator(emptyErrorMessage)
