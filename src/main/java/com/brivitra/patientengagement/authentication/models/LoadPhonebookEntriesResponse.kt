package com.brivitra.patientengagement.authentication.models

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI

/**
 * Response for fetching phonebook entries.
 *
 * @property phonebookEntries List of phonebook entries
 * @property retrievedFromCache True if the phonebook entries were retrieved from cache
 */
data class LoadPhonebookEntriesResponse(
    val phonebookEntries: List<IAuthenticationComponentAPI.IPhonebookEntry>,
    val retrievedFromCache: Boolean
)
