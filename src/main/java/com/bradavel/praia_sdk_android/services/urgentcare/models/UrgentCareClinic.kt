/*
 * The SDK's name for the urgent-care clinic model held by the older version.
 */
package com.bradavel.praia_sdk_android.services.urgentcare.models

typealias UrgentCareClinic = com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic
