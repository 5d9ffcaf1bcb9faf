/*
 * Error type with no message or cause; it extends Throwable directly, not Exception.
 */
package com.bradavel.healthapp.mvvm.services.pims.errors

class UnableToLinkDemographics : Throwable()
