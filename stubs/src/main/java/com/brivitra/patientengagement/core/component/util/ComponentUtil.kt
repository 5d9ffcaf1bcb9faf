// Stand-in for the patient-portal SDK: the registered application component.
package com.brivitra.patientengagement.core.component.util

import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI

val applicationApi: IApplicationComponentAPI?
    get() = ComponentAPIProvider.get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
