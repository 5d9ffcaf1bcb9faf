/*
 * A bindable text field of a form: the typed value, the error shown under it, and validation that
 * at least requires a non-blank value. Subclasses add their own format checks in validate.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

open class ValidatedTextInput(private val requiredErrorMessage: String = "") : BaseObservable() {
    private val changeListeners = mutableListOf<() -> Unit>()

    @get:Bindable
    var value: String? = null
        set(value) {
            field = value
            errorMessage = null
            notifyChange()
            changeListeners.forEach { it() }
        }

    @get:Bindable
    var errorMessage: String? = null

    /** Whether an error shows under the field; hiding it clears the error. */
    var errorVisible: Boolean
        get() = errorMessage != null
        set(value) {
            if (!value) errorMessage = null
            notifyChange()
        }

    /** The trimmed value, empty when nothing was typed. */
    val requiredValue: String
        get() = value?.trim().orEmpty()

    fun addOnChangeListener(listener: () -> Unit) {
        changeListeners.add(listener)
    }

    fun onValueChanged(listener: () -> Unit) = addOnChangeListener(listener)

    /**
     * Sets errorMessage to the first failed check (or clears it) and tells whether the value passes.
     */
    open fun validate(): Boolean {
        errorMessage = if (requiredValue.isEmpty()) requiredErrorMessage else invalidReason(requiredValue)
        notifyChange()
        return errorMessage == null
    }

    /** Format check of a non-blank value: the error text, or null when it is valid. */
    protected open fun invalidReason(text: String): String? = null

    val isValid: Boolean
        get() = validate()
}
