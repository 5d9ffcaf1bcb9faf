/*
 * The SDK's name for the error of a refused demographics link, held by the older version.
 */
package com.bradavel.praia_sdk_android.services.pims.errors

typealias UnableToLinkDemographics = com.bradavel.healthapp.mvvm.services.pims.errors.UnableToLinkDemographics
