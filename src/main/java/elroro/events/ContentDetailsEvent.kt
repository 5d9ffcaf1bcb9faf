/*
 * Defines the analytics events sent from the COVID-19 vaccination content details screen. Each
 * builds on AnalyticEvent with a fixed section string, while each subclass fixes its own category,
 * name and action. The selected event copies seven caller-supplied strings into dataMap; the back
 * event carries no extra data.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class ContentDetailsEvent(
    eventName: String,
    action: EventAction,
    category: String,
) : AnalyticEvent(category, "C19 Vaccination - Content Details ", eventName, action.value) {
    class ContentDetailsSelectedEvent(
        contentTitle: String,
        url: String,
        content_type : String,
        content_id :String,
        content_tile_order : String,
        content_source:String,
        content_tile_type:String
    ) : ContentDetailsEvent(
        "C19 Vaccine - Content Details",
        EventAction.Touch,
        "C19 Vaccination - Content Details"
    ) {
        /**
         * Each argument is stored as given under a snake_case key, with no checks, so an empty
         * string is recorded as an empty value.
         */
        init {
            dataMap["content_title"] = contentTitle
            dataMap["url"] = url
            dataMap["content_type"] = content_type
            dataMap["content_id"] = content_id
            dataMap["content_tile_order"] = content_tile_order
            dataMap["content_source"] = content_source
            dataMap["content_tile_type"] = content_tile_type
        }
    }

    class ContentDetailsBackEvent :
        ContentDetailsEvent(
            "C19 Vaccine - Back",
            EventAction.Touch,
            "C19 Vaccination  - Content Details "
        )
}
