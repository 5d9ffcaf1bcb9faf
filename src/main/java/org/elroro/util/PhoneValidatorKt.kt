/*
 * Exposes phone punctuation stripping as a String extension inside this module.
 */
@file:JvmName("PhoneValidatorKt")

package org.elroro.util

internal fun String.removeSpecialPhoneCharacters(): String {
    return PhoneValidator.removeSpecialCharacters(this)
}
