/*
 * Keeps one ServiceManager for the layer's lifetime: init builds it once, and repeated calls
 * before stop are ignored even with different arguments. Module loading and reloading throw
 * DalNotInitError when init has not run or stop has cleared it.
 */
package org.elroro.dal

import android.content.Context
import com.bradavel.dal.errorHandling.errors.DalNotInitError
import org.elroro.dal.network.HeaderContract

object DAL {

    fun init(
        context: Context,
        headerContract: HeaderContract? = null,
        loggingEnabled: Boolean = false,
        networkLoggingInterceptors: List<okhttp3.Interceptor> = listOf()
    ) {
        if (serviceManager == null) {
            serviceManager = ServiceManager(loggingEnabled).apply {
                initModules(context, headerContract, networkLoggingInterceptors)
            }
        }
    }

    fun loadModules(modules: List<org.koin.core.module.Module>) {
        serviceManager?.loadExternalModules(modules) ?: throw DalNotInitError()
    }

    @Throws(DalNotInitError::class)
    fun reloadModules() {
        serviceManager?.reloadExternalModules() ?: throw DalNotInitError()
    }

    fun stop() {
        serviceManager?.stop()
        // Clearing the reference lets a later init build a fresh ServiceManager.
        serviceManager = null
    }

    private var serviceManager: ServiceManager? = null
}
