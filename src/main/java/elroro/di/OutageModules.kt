/*
 * Sets up Koin dependency injection: which objects are app-wide singletons and which live inside
 * named per-screen scopes. coreModule and appModule each register singletons with single, which
 * Koin creates lazily on first request and then reuses. appModule's scoped definitions are created
 * once per open scope of the matching AppScopes name and reused until that scope closes. Many
 * definitions call get<Context>() to read strings, integers, drawables or bitmaps when the object
 * is first built, so a Context must be registered in a loaded module before these scopes are used.
 */
package elroro.di

import android.content.Context
import android.graphics.BitmapFactory
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.account.changepassword.ChangePasswordViewModel
import com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel
import com.bradavel.healthapp.mvvm.ui.vaccination.VaccinationResourceFragment
import elroro.account.AccountDirections
import elroro.account.AccountMenuItem
import elroro.account.ProfileRepository
import elroro.app.setup.AppBootstrap
import elroro.app.setup.AuthViewModel
import elroro.appstate.AppStateHolder
import elroro.auth.AuthClient
import elroro.daypicker.DayViewModel
import elroro.clinics.ClinicsBottomSheetViewModel
import elroro.clinics.MarkerManager
import elroro.consent.ConsentViewModel
import elroro.dialogs.getHexColorString
import elroro.feedback.VisitFeedbackModel
import elroro.login.LoginViewModel
import elroro.moreinfo.MoreInfoModel
import elroro.outage.OutageViewModel
import elroro.outofhours.VirtualOutOfHoursModel
import elroro.outofstate.SummaryModel
import elroro.password.PasswordSpecification
import elroro.pdf.ProgressViewModel
import elroro.resourcedetail.ResourceDetailModel
import elroro.retail.ClinicModel
import elroro.retailbooking.RetailBookingModel
import elroro.scheduling.SchedulingStepModel
import elroro.schedulingdetails.SchedulingDetailsModel
import elroro.schedulingflow.SchedulingFlowModel
import elroro.appointments.ClinicSelectionState
import elroro.sharedstate.SharedStateHolder
import elroro.welcome.WelcomeBackViewModel
import elroro.user.UserRepository
import elroro.vaccineresources.ResourceListModel
import elroro.virtuallanding.VirtualLandingViewModel
import elroro.visitsummary.VisitSummaryViewModel
import elroro.webview.LoadingStateModel
import java.util.Locale
import org.elroro.services.patient.PatientService
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R

// Qualifiers telling apart the outage view models registered in the outage scope.
val retailKey: StringQualifier = named("outageRetail")
val virtualKey: StringQualifier = named("outageVirtual")
val myChartKey: StringQualifier = named("outageMyChart")
val generalKey: StringQualifier = named("outageGeneral")

/**
 * One AuthViewModel is shared by every caller of the Koin application.
 */
val coreModule = module {
    single { AuthViewModel() }
}

/**
 * Module with the shared singletons and the per-screen scopes.
 */
val appModule = module {
    // These two holders are app-wide singletons, so any scope below that asks for them gets the
    // same instances.
    single { AppStateHolder() }
    single { SharedStateHolder() }

    scope(named(AppScopes.SignInFlow.scopeName)) {
        // The welcome text is read from resources once, when the sign-in scope first builds the
        // model, and stays fixed for that scope's lifetime.
        scoped { WelcomeBackViewModel(get<Context>().getString(R.string.welcome_back)) }
        scoped { LoginViewModel() }
        // Every lookup inside one sign-in flow scope returns the same fragment instance, not a new
        // one.
        scoped { VaccinationResourceFragment() }
    }

    scope(named(AppScopes.RetailFragment.scopeName)) {
        scoped { ClinicsBottomSheetViewModel() }
        scoped {
            val resources = get<Context>().resources
            // Both pin bitmaps are decoded when the marker manager is first requested in a retail
            // scope and are kept for as long as that scope lives.
            MarkerManager(
                BitmapFactory.decodeResource(resources, R.drawable.pin_small),
                BitmapFactory.decodeResource(resources, R.drawable.pin_large),
                12,
                18
            )
        }
        scoped { ClinicModel() }
        scoped { ClinicSelectionState() }
        // The localized labels for today and tomorrow are passed in, so DayViewModel itself needs
        // no Context.
        scoped {
            val context = get<Context>()
            DayViewModel(
                context.getString(R.string.retail_weekday_today),
                context.getString(R.string.retail_weekday_tomorrow)
            )
        }
    }

    scope(named(AppScopes.WebViewFragment.scopeName)) {
        scoped { LoadingStateModel() }
    }

    scope(named(AppScopes.PdfViewerFragment.scopeName)) {
        scoped { ProgressViewModel() }
    }

    scope(named(AppScopes.VaccinationResourcesFlow.scopeName)) {
        scoped { ResourceListModel() }
        scoped { ResourceDetailModel() }
    }

    scope(named(AppScopes.SchedulingFlow.scopeName)) {
        scoped {
            val context = get<Context>()
            // The reason-input length limit comes from an integer resource rather than being set
            // in code.
            VisitSummaryViewModel(context.resources.getInteger(R.integer.bx_reason_input_text_max_length))
        }
        scoped { SchedulingStepModel() }
        scoped { SchedulingFlowModel() }
        scoped { SchedulingDetailsModel() }

        // The appointment flow scopes are declared on the enclosing module.
        this@module.scope(named(AppScopes.RetailAppointmentFlow.scopeName)) {
            scoped { RetailBookingModel() }
        }
        // Because these scopes are declared with this@module, they are siblings of the scheduling
        // scope, not children of it, and each resolves only under its own scope name.
        this@module.scope(named(AppScopes.VirtualAppointmentFlow.scopeName)) {
            scoped {
                val context = get<Context>()
                // title, description and isVisible are set after construction with apply, before
                // the instance is handed to any caller.
                VirtualLandingViewModel().apply {
                    title = context.getString(R.string.bx_virtual_visit_landing_title)
                    description = context.getString(R.string.bx_virtual_visit_landing_description)
                    isVisible = true
                }
            }
            scoped { ConsentViewModel() }
        }
    }

    scope(named(AppScopes.MoreInfoFragment.scopeName)) {
        scoped { MoreInfoModel() }
    }

    scope(named(AppScopes.OutageFragment.scopeName)) {
        // The four outage models share one type, so callers must pass the matching qualifier; an
        // unqualified get<OutageViewModel>() in this scope matches none of them.
        scoped(retailKey) {
            val context = get<Context>()
            // The support phone is read from AppBootstrap when this instance is first created, and
            // that value is passed to the constructor.
            OutageViewModel(context.getString(R.string.express_care_clinics), AppBootstrap.retailSupportPhone).apply {
                header = context.getString(R.string.bx_outage_header_retail)
                icon = context.getDrawable(R.drawable.bx_dashboard_clinic_icon)
            }
        }
        scoped(virtualKey) {
            val context = get<Context>()
            OutageViewModel(context.getString(R.string.virtual_visit), AppBootstrap.virtualVisitSupportPhone).apply {
                header = context.getString(R.string.bx_outage_header_virtual)
                icon = context.getDrawable(R.drawable.bx_dashboard_virtual_icon)
            }
        }
        scoped(myChartKey) {
            val context = get<Context>()
            OutageViewModel(context.getString(R.string.bx_mychart), AppBootstrap.myChartSupportPhone).apply {
                header = context.getString(R.string.bx_outage_header_mychart)
                icon = context.getDrawable(R.drawable.bx_dashboard_mychart_icon)
            }
        }
        scoped(generalKey) {
            val context = get<Context>()
            // Unlike the other three outage entries, the general one passes no service-name
            // resource and sets isVisible to false.
            OutageViewModel("", AppBootstrap.patientSupportPhone).apply {
                header = context.getString(R.string.bx_outage_header_general)
                icon = context.getDrawable(R.drawable.bx_error_bubble)
                isVisible = false
            }
        }
    }

    scope(named(AppScopes.ProfileFragment.scopeName)) {
        scoped {
            // ProfileRepository is built inline, so each profile scope gets its own repository
            // wired from the container's PatientService, UserRepository, AuthClient and
            // AnalyticClient.
            ProfileViewModel(
                ProfileRepository(
                    get<PatientService>(),
                    get<UserRepository>(),
                    get<AuthClient>(),
                    get<AnalyticClient>()
                )
            )
        }
        // The explicit List<AccountMenuItem> type is the key callers must use, as in
        // get<List<AccountMenuItem>>(), to get the two menu entries in this order.
        scoped<List<AccountMenuItem>> {
            val context = get<Context>()
            listOf(
                AccountMenuItem().apply {
                    // Locale.ROOT keeps the lowercasing independent of the device's locale rules;
                    // for example, "RESET YOUR PASSWORD" becomes "reset your password" and then
                    // "Reset your password", because only the first character is title-cased.
                    title = context.getString(R.string.reset_your_password)
                        .lowercase(Locale.ROOT)
                        .replaceFirstChar { it.titlecaseChar() }
                    directions = AccountDirections.actionResetPassword()
                },
                AccountMenuItem().apply {
                    title = context.getString(R.string.change_your_password)
                        .lowercase(Locale.ROOT)
                        .replaceFirstChar { it.titlecaseChar() }
                    directions = AccountDirections.actionChangePassword()
                }
            )
        }
        scoped {
            val context = get<Context>()
            // The four messages are positional String arguments, so swapping two resource lines
            // would silently swap which error text is shown.
            ChangePasswordViewModel(
                get<UserRepository>(),
                context.getString(R.string.bx_password_required),
                context.getString(R.string.bx_curr_pw_and_new_pw_cant_match),
                context.getString(R.string.bx_new_pw_cant_match),
                context.getString(R.string.bx_passwords_do_not_match),
                PasswordSpecification(
                    context.getString(R.string.password_specs_with_validation),
                    getHexColorString(context, org.elroro.R.color.gray2),
                    getHexColorString(context, org.elroro.R.color.colorError)
                )
            )
        }
    }

    // Each of the last three scopes holds a single model that lives only as long as its fragment's
    // scope.
    scope(named(AppScopes.VirtualVisitFeedbackFragment.scopeName)) {
        scoped { VisitFeedbackModel() }
    }

    scope(named(AppScopes.VirtualOutOfStateFragment.scopeName)) {
        scoped { SummaryModel() }
    }

    scope(named(AppScopes.VirtualOutOfHoursFragment.scopeName)) {
        scoped { VirtualOutOfHoursModel() }
    }
}
