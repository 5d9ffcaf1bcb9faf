/*
 * The SDK's name for whom a booking is for (myself or someone else), held by the older version in
 * com.bradavel.healthapp.mvvm.ui.scheduling.
 */
package com.bradavel.praia_sdk_android.ui.scheduling

typealias PatientDeclaration = com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
