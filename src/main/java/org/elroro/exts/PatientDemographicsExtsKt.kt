package org.elroro.exts

import org.elroro.services.appointment.models.Identifier
import org.elroro.services.patient.models.PatientDemographics

/**
 * Set or replace existing ehrsystem by passing directly ehr system string.
 */
fun PatientDemographics.withEhrSystem(ehrSystem: String): PatientDemographics =
    copy(identifiers = listOf(Identifier(ehrSystem)))

/**
 * Set or replace existing ehrsystem by passing an Identifier instance holding ehrsystem value.
 */
fun PatientDemographics.withEhrSystem(identifier: Identifier): PatientDemographics = withEhrSystem(identifier.system)
