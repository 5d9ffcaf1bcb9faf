/*
 * Declares the Koin dependency graph for the SDK's screens. Two view models live for the whole
 * container. Every other object is bound to a named scope taken from AppScopes, so the fragment or
 * flow that opens that scope gets one shared instance of each definition until the scope is
 * closed. Definitions are lazy, so Android resources and the support phone numbers on KoinManager
 * are read when an object is first requested within a scope, not when the module loads. The outage
 * scope registers four objects of one type, told apart by the qualifiers declared above it.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import android.graphics.BitmapFactory
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.common.pdfviewer.PdfLoadingController
import com.bradavel.praia_sdk_android.ui.common.webview.WebViewState
import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInfoViewModel
import com.bradavel.praia_sdk_android.ui.outage.OutageItemModel
import com.bradavel.praia_sdk_android.ui.provider.PcpWaitTimesViewModel
import com.bradavel.praia_sdk_android.ui.provider.ProviderCardManager
import com.bradavel.praia_sdk_android.ui.retail.MapMarkerManager
import com.bradavel.praia_sdk_android.ui.retail.RetailViewModel
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel
import com.bradavel.praia_sdk_android.ui.retail.weekdayselector.WeekdayViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.AppointmentTypeViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentInfoViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitManager
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.ConsentItem
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import com.bradavel.praia_sdk_android.ui.vaccineScreening.viewModel.VaccineScreeningViewModel
import com.bradavel.praia_sdk_android.ui.virtualvisit.feedback.FeedbackViewModel
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingController
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofhours.OutOfHoursViewModel
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofstate.ServicesViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

// Qualifier names for dependencies in the outage scope
val retailOutageQualifier = named("outageRetail")
val virtualOutageQualifier = named("outageVirtual")
val myChartOutageQualifier = named("outageMyChart")
val generalOutageQualifier = named("outageGeneral")

/**
 * Koin module with the app-wide singletons and the dependencies scoped to
 * the individual fragments and flows.
 */
val outageModule = module {
    // App-wide singletons
    single {
        // Created on first request and then shared by every caller for the life of the Koin
        // container, so any state held here outlives a single fragment.
        DashboardViewModel()
    }
    single {
        PcpWaitTimesViewModel()
    } bind ProviderCardManager::class
    // Every object below is created at most once per open RetailFragment scope and is released
    // with it; closing and reopening the scope yields fresh instances.
    scope(named(AppScopes.RetailFragment.scopeName)) {
        scoped {
            RetailViewModel()
        }
        scoped {
            val context = get<Context>()
            // Both pin bitmaps are decoded once per scope instance, when MapMarkerManager is first
            // requested, and are passed to its constructor.
            val small = BitmapFactory.decodeResource(context.resources, R.drawable.pin_small)
            val large = BitmapFactory.decodeResource(context.resources, R.drawable.pin_large)
            MapMarkerManager(
                small,
                large,
                12,
                18
            )
        }
        scoped {
            QuickDetailsViewModel()
        }
        scoped {
            AppointmentTypeViewModel()
        }
        scoped {
            val context = get<Context>()
            // The localized labels for today and tomorrow are resolved here, so the view model
            // receives plain strings rather than a Context.
            WeekdayViewModel(context.getString(R.string.retail_weekday_today), context.getString(R.string.retail_weekday_tomorrow))
        }
    }
    scope(named(AppScopes.WebViewFragment.scopeName)) {
        scoped {
            WebViewState()
        }
    }
    scope(named(AppScopes.PdfViewerFragment.scopeName)) {
        scoped {
            PdfLoadingController()
        }
    }
    scope(named(AppScopes.SchedulingFlow.scopeName)) {
        scoped {
            val context = get<Context>()
            // The reason-for-visit length limit comes from an integer resource, so changing that
            // resource changes the limit without touching this code.
            ReasonForVisitManager(context.resources.getInteger(R.integer.bx_reason_input_text_max_length))
        }
        scoped { PaymentInfoViewModel() }
        scoped { PatientInfoViewModel() }
        scoped { VaccineScreeningViewModel() }
    }
    scope(named(AppScopes.RetailAppointmentFlow.scopeName)) {
        scoped {
            SchedulingSummaryViewModel()
        }
    }
    scope(named(AppScopes.VirtualAppointmentFlow.scopeName)) {
        scoped {
            val context = get<Context>()
            // apply sets the title, description and showDetails before the instance is returned.
            // The first caller to resolve it within the scope therefore already sees them, and
            // later callers get the same object, including any changes made to it since.
            VirtualLandingController().apply {
                title = context.getString(R.string.bx_virtual_visit_landing_title)
                description = context.getString(R.string.bx_virtual_visit_landing_description)
                showDetails = true
            }
        }
        scoped { ConsentItem() }
    }
    scope(named(AppScopes.OutageFragment.scopeName)) {
        // The four OutageItemModel definitions share one type, so each carries its own qualifier,
        // and callers must pass the matching one to get or inject. The phone number is read from
        // KoinManager when the item is first resolved in the scope, so a later change to it shows
        // only in a newly opened scope.
        scoped(retailOutageQualifier) {
            val context = get<Context>()
            OutageItemModel(
                context.getString(R.string.express_care_clinics),
                KoinManager.getPhoneNumberRetailSupport()
            ).also {
                it.header = context.getString(R.string.bx_outage_header_retail)
                it.icon = context.getDrawable(R.drawable.bx_dashboard_clinic_icon)
            }
        }
        scoped(virtualOutageQualifier) {
            val context = get<Context>()
            OutageItemModel(
                context.getString(R.string.virtual_visit),
                KoinManager.getPhoneNumberVirtualVisitSupport()
            ).also {
                it.header = context.getString(R.string.bx_outage_header_virtual)
                it.icon = context.getDrawable(R.drawable.bx_dashboard_virtual_icon)
            }
        }
        scoped(myChartOutageQualifier) {
            val context = get<Context>()
            OutageItemModel(
                context.getString(R.string.bx_mychart),
                KoinManager.getPhoneNumberMyChartSupport()
            ).also {
                it.header = context.getString(R.string.bx_outage_header_mychart)
                it.icon = context.getDrawable(R.drawable.bx_dashboard_mychart_icon)
            }
        }
        scoped(generalOutageQualifier) {
            val context = get<Context>()
            OutageItemModel(
                "",
                KoinManager.getPhoneNumberPatientSupport()
            ).also {
                it.header = context.getString(R.string.bx_outage_header_general)
                it.icon = context.getDrawable(R.drawable.bx_error_bubble)
                // Unlike the other three outage items, the general item turns its arrow off.
                it.showArrow = false
            }
        }
    }
    // Each of the three remaining scopes holds a single view model that is created and released
    // with its own fragment scope.
    scope(named(AppScopes.VirtualVisitFeedbackFragment.scopeName)) {
        scoped { FeedbackViewModel() }
    }
    scope(named(AppScopes.VirtualOutOfStateFragment.scopeName)) {
        scoped { ServicesViewModel() }
    }
    scope(named(AppScopes.VirtualOutOfHoursFragment.scopeName)) {
        scoped { OutOfHoursViewModel() }
    }
}
