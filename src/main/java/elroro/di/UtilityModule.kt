/*
 * Registers utility bindings with Koin, mostly lazy singletons; several constructors take one
 * argument resolved by get() from the graph, so that type must be bound in some loaded module.
 */
package elroro.di

import com.bradavel.healthapp.mvvm.util.DemographicsManagerImpl
import com.bradavel.healthapp.mvvm.util.KeyboardState
import elroro.auth3.PkceGenerator
import elroro.auth3.UserIdentityManager
import elroro.common.AddressGeocoder
import elroro.common.PatientRepository
import elroro.defaults.DefaultValue
import elroro.epic.EpicInstances
import elroro.resource.ResourceProvider
import org.koin.dsl.module

val utilityModule = module {
    single<PatientRepository>(createdAtStart = false) { DemographicsManagerImpl(get()) }
    single<EpicInstances>(createdAtStart = false) { EpicInstances(get()) }
    // The only eager binding here: DefaultValue is built when Koin starts.
    single<DefaultValue>(createdAtStart = true) { DefaultValue() }
    // Factory scope builds a new geocoder per injection instead of sharing one.
    factory<AddressGeocoder> { AddressGeocoder(get()) }
    single<ResourceProvider>(createdAtStart = false) { ResourceProvider(get()) }
    single<KeyboardState>(createdAtStart = false) { KeyboardState() }
    single<PkceGenerator>(createdAtStart = false) { PkceGenerator() }
    single<UserIdentityManager>(createdAtStart = false) { UserIdentityManager() }
}
