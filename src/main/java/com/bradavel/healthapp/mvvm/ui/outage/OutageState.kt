/*
 * Enumerates four outage states, each holding the value its matching key function returns when the
 * enum is initialised.
 */
package com.bradavel.healthapp.mvvm.ui.outage

import elroro.image.getGeneralKey
import elroro.image.getMyChartKey
import elroro.image.getRetailKey
import elroro.image.getVirtualKey
import elroro.v00.a

enum class OutageState(val named: a) {
    MyChart(getMyChartKey()),
    Retail(getRetailKey()),
    Virtual(getVirtualKey()),
    General(getGeneralKey())
}
