/*
 * Holds password rule text and two color strings, all defaulting to empty.
 */
package elroro.validation2

data class PasswordSpecs(val passwordSpecsText: String="", val defaultColorString: String="", val errorColorString: String = "")
