/*
 * The activity around the MyChart activation screen, which owns its toolbar.
 */
package com.bradavel.praia_sdk_android.mychart

interface MyChartHost {
    fun setToolbarTitle(title: String)
    fun setBackButtonVisible(show: Boolean)
}
