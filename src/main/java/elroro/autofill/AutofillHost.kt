/*
 * Marker interface with no members; ViewAutofillDelegate implements it.
 */
package elroro.autofill

interface AutofillHost
