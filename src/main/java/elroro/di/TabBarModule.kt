/*
 * Builds one SortOrderManager from the tab bar configuration: the raw resource text is read with
 * the registered Context, Jackson parses it into TabBarConfiguration, and the result goes to the
 * manager.
 */
package elroro.di

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarConfiguration
import elroro.sortorder.SortOrderManager
import elroro.util2.readRawText
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R

val tabBarModule =
    module {
        // createdAtStart true builds this when Koin starts, so Context must already be registered
        // and bad JSON fails at startup.
        single(qualifier = null, createdAtStart = true, override = false) {
            val mapper = ObjectMapper()
            val rawconfig =  readRawText(get<Context>(), R.raw.layout_1)
            val config = mapper.readValue(rawconfig, TabBarConfiguration::class.java)
            SortOrderManager(config)
        }
    }
