/*
 * Gson fills these two lists from a response's "ActiveLinks" and "FailedLinks" arrays; either
 * list, and any entry in it, may be null.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.linkedaccounts

import com.google.gson.annotations.SerializedName

internal data class LinkedAccountsResponse(

    @SerializedName("ActiveLinks")
    val activeLinks: MutableList<ActiveLink?>?,

    @SerializedName("FailedLinks")
    val failedLinks: MutableList<FailedLink?>?
)
