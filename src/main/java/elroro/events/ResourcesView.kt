/*
 * Records a view of the vaccination resources screen and tags it with card C19 in dataMap.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

class ResourcesView : AnalyticView("C19 Vaccination Resources" , "") {
    init {
        dataMap["card"] = "C19"
    }
}
