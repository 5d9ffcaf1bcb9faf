/*
 * Registers Koin definitions for the appointment-type screen. Three lazily built singletons each
 * hold localized text and a navigation action to the outage screen: two items with a title, and
 * one description with styled text and a link. Three factories build a new SearchFieldViewModel
 * card on every lookup, each with a localized label and a DashboardAdapter around a Destination.
 * The caller must pass that Destination as a lookup parameter.
 */
package elroro.di

import android.content.Context
import android.text.Html
import com.bradavel.healthapp.mvvm.ui.appointmentType.AppointmentTypeFragmentDirections
import com.bradavel.healthapp.mvvm.ui.outage.OutageState
import elroro.appointment.AppointmentType
import elroro.appointment.AppointmentTypeDescription
import elroro.dashboard.DashboardAdapter
import elroro.navigation.Destination
import elroro.viewmodel.SearchFieldViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R

/**
 * These qualifiers are the keys that get or inject calls pass to choose a definition; Koin matches
 * a definition by its qualifier together with the requested type.
 */
val noCovidVaccineType = named("noCovidVaccineType")
val vaccineAppointmentType = named("vaccineAppointmentType")
val retailAppointmentType = named("retailAppointmentType")
val noCovidVaccineDescriptionType = named("noCovidVaccineType")
val vaccineItemAppointmentType = named("vaccineItemAppointmentType")
val retailItemAppointmentType = named("retailItemAppointmentType")

val appointmentTypeModule = module {

    // With createdAtStart false, each single is built on its first lookup, which needs a Context
    // already in the graph.
    single(qualifier = vaccineItemAppointmentType, createdAtStart = false, override = false) {
        val context = get<Context>()
        AppointmentType(0).apply {
            title = context.getString(R.string.appointment_type_item_title_covid19)
            // The COVID-19 item and the retail item below both navigate to the outage screen with
            // OutageState.Retail.
            action = AppointmentTypeFragmentDirections.actionToOutage(OutageState.Retail)
        }
    }

    single(qualifier = retailItemAppointmentType, createdAtStart = false, override = false) {
        val context = get<Context>()
        AppointmentType(0).apply {
            title = context.getString(R.string.appointment_type_item_title_retail)
            action = AppointmentTypeFragmentDirections.actionToOutage(OutageState.Retail)
        }
    }

    single(qualifier = noCovidVaccineDescriptionType, createdAtStart = false, override = false) {
        val context = get<Context>()
        AppointmentTypeDescription(0).apply {
            // Swaps the {link} placeholder for the vaccine site text wrapped in a font tag colored
            // with colorLink; if the placeholder is absent, replace returns the text unchanged.
            val desc = context.getString(R.string.no_covid_vaccines_desc).replace(
                "{link}",
                "<font color='${context.getColor(org.elroro.R.color.colorLink)}'>${context.getString(R.string.vaccine_gov)}</font>"
            )
            // Turns the markup into styled text so the color shows; the tappable address is stored
            // separately in link.
            description = Html.fromHtml(desc, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
            link = context.getString(R.string.vaccine_gov_full_link)
            action = AppointmentTypeFragmentDirections.actionToOutage(OutageState.Retail)
        }
    }

    // The Destination is taken from the lookup parameters, so resolving this factory without one
    // fails; each lookup gets a new view model and adapter.
    factory(qualifier = noCovidVaccineType, override = false) { (destination: Destination) ->
        SearchFieldViewModel(0).apply {
            text = get<Context>().getString(R.string.no_covid_vaccines)
            adapter = DashboardAdapter(destination)
        }
    }

    factory(qualifier = vaccineAppointmentType, override = false) { (destination: Destination) ->
        SearchFieldViewModel(5).apply {
            text = get<Context>().getString(R.string.appointment_type_card_vaccine)
            adapter = DashboardAdapter(destination)
        }
    }

    factory(qualifier = retailAppointmentType, override = false) { (destination: Destination) ->
        SearchFieldViewModel(10).apply {
            text = get<Context>().getString(R.string.appointment_type_card_retail)
            adapter = DashboardAdapter(destination)
        }
    }
}
