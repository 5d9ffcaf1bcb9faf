/*
 * Declares Koin definitions that build view models for the appointment-type screen. Item view
 * models are titled from string resources, and one vaccine item gets an HTML-formatted
 * description. Card view models are built anew on each lookup, each with a CardItemsAdapter bound
 * to the NavController that the caller passes as a parameter. Qualifiers pick which variant of a
 * shared type is resolved, and every definition needs a Context already registered in Koin.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import android.text.Html
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.CardItemsAdapter
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeItemViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeVaccineItemViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels.AppointmentTypeCardViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * noCovidQualifier and noCovidVaccineQualifier carry the same name; their definitions stay
 * distinct only because they bind different types.
 */
val noCovidQualifier = named("noCovidVaccineType")
val vaccineAppointmentQualifier = named("vaccineAppointmentType")
val retailAppointmentQualifier = named("retailAppointmentType")

val noCovidVaccineQualifier = named("noCovidVaccineType")
val vaccineItemQualifier = named("vaccineItemAppointmentType")
val retailItemQualifier = named("retailItemAppointmentType")

val appModule = module {

    /** Appointment Type Item View Model */
    single(qualifier = vaccineItemQualifier) {
        // Item singletons are built once, on first lookup, so the title comes from the Context's
        // resources at that moment.
        val context = get<Context>()
        val item = AppointmentTypeItemViewModel(0)
        item.title = context.getString(R.string.appointment_type_item_title_covid19)

        item
    }

    single(qualifier = retailItemQualifier) {
        val context = get<Context>()
        val item = AppointmentTypeItemViewModel(0)
        item.title = context.getString(R.string.appointment_type_item_title_retail)

        item
    }

    single(qualifier = noCovidVaccineQualifier) {
        val context = get<Context>()
        val descriptionHtmlLink = context.getString(R.string.vaccine_gov_full_link)
        val linkFontStartTag = "<font color='" + context.getColor(R.color.colorLink) + "'>"
        val link = linkFontStartTag + context.getString(R.string.vaccine_gov) + "</font>"
        // The no_covid_vaccines_desc text must contain the literal {link} placeholder; without it
        // the string stays unchanged and no link text appears.
        val description = context.getString(R.string.no_covid_vaccines_desc).replace("{link}", link)
        val item = AppointmentTypeVaccineItemViewModel(0)
        // FROM_HTML_MODE_LEGACY turns the font tag into styled text in the resulting Spanned.
        item.description = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        item.link = descriptionHtmlLink

        item
    }

    /** Appointment Type Card View Model */
    factory(qualifier = noCovidQualifier) { (navController: NavController) ->
        val item = AppointmentTypeCardViewModel(index = 0)
        item.title = get<Context>().getString(R.string.no_covid_vaccines)
        item.adapter = CardItemsAdapter(navController)

        item
    }

    factory(qualifier = vaccineAppointmentQualifier) { (navController: NavController) ->
        val item = AppointmentTypeCardViewModel(index = 5)
        item.title = get<Context>().getString(R.string.appointment_type_card_vaccine)
        item.adapter = CardItemsAdapter(navController)

        item
    }

    factory(qualifier = retailAppointmentQualifier) { (navController: NavController) ->
        val item = AppointmentTypeCardViewModel(index = 10)
        item.title = get<Context>().getString(R.string.appointment_type_card_retail)
        item.adapter = CardItemsAdapter(navController)

        item
    }
}
