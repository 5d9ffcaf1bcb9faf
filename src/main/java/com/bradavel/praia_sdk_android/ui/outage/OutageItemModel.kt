/*
 * One outage message (retail, virtual, MyChart or general) shown by the outage screen: the name of
 * the service that is down, the support phone number the body text offers, and the header, icon
 * and arrow the Koin definition sets.
 */
package com.bradavel.praia_sdk_android.ui.outage

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable

class OutageItemModel(
    val message: String,
    val bodyTextArgument: String
) : BaseObservable() {
    var header: String = ""
    var icon: Drawable? = null
    var showArrow = true
}
