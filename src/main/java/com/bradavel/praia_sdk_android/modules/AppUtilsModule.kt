/*
 * Koin module that shares one cache facade, EpicManager and SSO helper set app-wide, while each
 * ContextUtils request gets a new instance.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.epic.EpicManager
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import com.bradavel.praia_sdk_android.util.CacheFacade
import com.bradavel.praia_sdk_android.util.ContextUtils
import com.bradavel.praia_sdk_android.util.DefaultCacheFacade
import org.koin.dsl.module

val appUtilsModule = module {
    // Registered under the CacheFacade interface, so consumers must request CacheFacade, not
    // DefaultCacheFacade.
    single<CacheFacade> { DefaultCacheFacade(get()) }
    single { EpicManager(get()) }
    factory { ContextUtils(get()) }
    single { SsoHelper() }
    single { SsoSessionHelper() }
}
