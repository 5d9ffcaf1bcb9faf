/*
 * String helpers for display: formatName turns a constant-style name into a label
 * ("PODCAST" -> "Podcast", "NEW_FOR_YOU" -> "New for you"); toDisplayString collapses runs of
 * whitespace, including line breaks, into single spaces for one-line titles.
 */
package org.prilenex.coreui.extensions

fun String.formatName(): String =
    replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }

fun String.toDisplayString(): String = trim().replace(Regex("\\s+"), " ")
