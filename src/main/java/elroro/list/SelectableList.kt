/*
 * Adds a replaceable list and a selected index, starting at -1 (no element), to a required-value
 * validator.
 */
package elroro.list

import elroro.validation.RequiredValidator

abstract class SelectableList<T>(
  dataSource: List<T>,
  emptyErrorMessage: String
) : RequiredValidator(errorMessage = emptyErrorMessage) {

  var dataSource: List<T> = dataSource

  var selectedIndex = -1
}
