/*
 * Which service is down; passed to the outage screen, whose items are looked up in the outage
 * scope under the qualifier in named (the same names OutageModule registers).
 */
package com.bradavel.praia_sdk_android.ui.outage

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

enum class OutageState(val named: Qualifier) {
    MyChart(named("outageMyChart")),
    Retail(named("outageRetail")),
    Virtual(named("outageVirtual")),
    General(named("outageGeneral"))
}
