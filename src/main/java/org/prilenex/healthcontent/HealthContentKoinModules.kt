/*
 * Definitions of the health content feature's private Koin container: the host's logger and
 * notification manager, the payload API (base URL from the health_content_base_url resource), the
 * repositories, use cases and screen view models.
 */
package org.prilenex.healthcontent

import androidx.lifecycle.SavedStateHandle
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.prilenex.healthcontent.data.local.UserStateRepository
import org.prilenex.healthcontent.data.remote.HealthContentApi
import org.prilenex.healthcontent.data.repository.HealthContentRepositoryImpl
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.healthcontent.domain.interfaces.HealthContentNotificationManager
import org.prilenex.healthcontent.domain.repository.CategoryRepository
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.domain.repository.HealthContentRepository
import org.prilenex.healthcontent.domain.repository.NotificationsRepository
import org.prilenex.healthcontent.domain.usecase.CancelInterestReminderUseCase
import org.prilenex.healthcontent.domain.usecase.CheckNewContentUseCase
import org.prilenex.healthcontent.domain.usecase.ClearDataUseCase
import org.prilenex.healthcontent.domain.usecase.ContentExploreUseCase
import org.prilenex.healthcontent.domain.usecase.ContentNewForYouUseCase
import org.prilenex.healthcontent.domain.usecase.ContentViewModeUseCase
import org.prilenex.healthcontent.domain.usecase.DataSyncUseCase
import org.prilenex.healthcontent.domain.usecase.HandleNotificationUseCase
import org.prilenex.healthcontent.domain.usecase.InitialNavigationUseCase
import org.prilenex.healthcontent.domain.usecase.NotificationScheduler
import org.prilenex.healthcontent.domain.usecase.NotificationsStateUseCase
import org.prilenex.healthcontent.domain.usecase.SaveLastVersionUseCase
import org.prilenex.healthcontent.domain.usecase.SelectedCategoriesUseCase
import org.prilenex.healthcontent.domain.usecase.ViewAllUseCase
import org.prilenex.healthcontent.presentation.contentscreen.ContentScreenViewModel
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.contentwebview.ContentWebViewModel
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEntryPoint
import org.prilenex.healthcontent.presentation.interestcategory.InterestCategoriesViewModel
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint
import org.prilenex.healthcontent.utils.EventManager
import org.prilenex.logging.Logger2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Internal, so only this module builds the container, from HealthContentSdk.initialize through the
 * core.
 */
internal object HealthContentKoinModules {
    fun koinModule(logger: Logger2, notificationManager: HealthContentNotificationManager): Module = module {
        // The logger and notification manager passed in are registered as they are, one instance
        // for the whole container.
        single { logger }
        single { notificationManager }
        // The definition is lazy, and getCore throws until initialize has stored the core, which
        // happens after initKoin returns, so nothing may resolve HealthContentCore while the
        // container is still being started.
        single<HealthContentCore> { HealthContentSdk.getCore() }
        single { EventManager(get()) }
        // One Retrofit client for the container; Retrofit rejects a base URL that does not end in
        // '/', so the health_content_base_url resource must end with one.
        single<HealthContentApi> {
            Retrofit.Builder()
                .baseUrl(androidContext().getString(R.string.health_content_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HealthContentApi::class.java)
        }
        // A single instance backs the three interfaces below, so they share one cached payload,
        // and a refresh through any of them updates what observers of the others see.
        single { HealthContentRepositoryImpl(get()) }
        single<HealthContentRepository> { get<HealthContentRepositoryImpl>() }
        single<CategoryRepository> { get<HealthContentRepositoryImpl>() }
        single<NotificationsRepository> { get<HealthContentRepositoryImpl>() }
        // Backed by a private shared-preferences file of the application context, so the user
        // state lasts across app restarts.
        single<ContentRepository> { UserStateRepository(androidContext()) }

        // Use cases are factories: each injection builds a new one over the singletons above.
        factory { NotificationsStateUseCase(get(), get()) }
        factory { NotificationScheduler(get(), get(), get(), get()) }
        factory { CheckNewContentUseCase(get(), get()) }
        factory { DataSyncUseCase(get(), get(), get()) }
        factory { ClearDataUseCase(get(), get(), get()) }
        factory { SaveLastVersionUseCase(get(), get()) }
        factory { CancelInterestReminderUseCase(get(), get()) }
        factory { SelectedCategoriesUseCase(get(), get()) }
        factory { InitialNavigationUseCase(get()) }
        factory { HandleNotificationUseCase(get(), get(), get()) }
        // The three view-mode use cases are built inline and not registered, so they can only be
        // reached through ContentViewModeUseCase.
        factory { ContentViewModeUseCase(ViewAllUseCase(get()), ContentExploreUseCase(get(), get()), ContentNewForYouUseCase(get(), get(), get())) }

        // savedStateHandle() falls back to a fresh, empty handle when the creation extras carry
        // none.
        viewModel { HealthContentMainViewModel(savedStateHandle(), get(), get(), get(), get()) }
        // viewMode must be passed as a parameter when the view model is requested, or resolution
        // fails.
        viewModel { (viewMode: ContentViewMode) -> ContentScreenViewModel(viewMode, get(), get(), get()) }
        viewModel { (entryPoint: HealthContentWebViewEntryPoint) -> ContentWebViewModel(savedStateHandle(), get(), entryPoint) }
        // The entry point comes from the caller's parameters, like the view mode and web view
        // entry point above.
        viewModel { (entryPoint: InterestEntryPoint) -> InterestCategoriesViewModel(get(), savedStateHandle(), get(), get(), entryPoint) }
    }

    /** The handle from the creation extras; activity and fragment 1.3 give empty extras, and then a fresh handle. */
    private fun Scope.savedStateHandle(): SavedStateHandle =
        runCatching { getOrNull<SavedStateHandle>() }.getOrNull() ?: SavedStateHandle()
}
