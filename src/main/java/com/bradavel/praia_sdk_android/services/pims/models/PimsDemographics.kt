/*
 * The SDK's name for the PIMS demographics model held by the older version.
 */
package com.bradavel.praia_sdk_android.services.pims.models

typealias PimsDemographics = com.bradavel.healthapp.mvvm.services.pims.models.PimsDemographics
