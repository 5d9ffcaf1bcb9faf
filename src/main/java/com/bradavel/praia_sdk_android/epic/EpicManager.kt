/*
 * The MyChart (Epic) instances configured for the app (raw epic_instances), through the older
 * version's EpicInstances: the single instance, lookup by EHR system name or by a state it serves,
 * and the known EHR system names in lower case.
 */
package com.bradavel.praia_sdk_android.epic

import elroro.epic.EpicInstances

class EpicManager(instances: List<EpicInstance>) {
    private val epicInstances = EpicInstances(instances)

    val ehrSystems: List<String> get() = epicInstances.lowercaseSystemNames

    fun getSingleInstance(): EpicInstance = epicInstances.getSingleInstance()

    fun findBySystemName(name: String): EpicInstance? = epicInstances.findBySystemName(name)

    /** The instance whose regions include the state (a two-letter code), if any. */
    fun findByState(state: String): EpicInstance? = epicInstances.epicInstances.firstOrNull { instance -> instance.regions.any { it.state == state } }
}
