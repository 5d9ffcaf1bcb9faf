package org.elroro.services.internalservices.util

import elroro.gs.p
import elroro.n10.f
import org.elroro.services.internalservices.util.models.ValidationConfigs
import org.elroro.services.models.ElroRoStatus

/**
 * Both endpoints sit under v1 and take no parameters; PantryService adds the IO scheduling.
 */
internal interface PantryContract {

    @f("v1/statuspage")
    fun getStatusPage(): p<ElroRoStatus>

    @f("v1/validationConfigs")
    fun getValidationConfigs(): p<ValidationConfigs>
}
