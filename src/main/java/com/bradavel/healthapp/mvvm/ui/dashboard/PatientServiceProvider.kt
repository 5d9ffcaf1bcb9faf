package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import org.elroro.services.patient.PatientService

class PatientServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> PatientService {

    /**
     * Qualifier and parameters pass through unchanged, including null, on every call; no result is
     * kept between calls.
     */
    override fun invoke(): PatientService {
        return elroro.j00.a.a(callbacks).i().l().j(
            PatientService::class,
            qualifier,
            parameters
        )
    }
}
