package org.elroro.services.internalservices.schedule.models

/**
 * The kind of clinic a department list is asked for; Retrofit sends the constant's name as the
 * `clinicType` query value.
 */
enum class ClinicType {
    Retail,
    UrgentCare
}
