/*
 * Builds navigation actions for the interstitial flow. One delegates to the graph's interstitial
 * action with a screen-type string. The other wraps a PDF viewer request in a private
 * NavDirections, so callers only ever hold the interface. The constructor is private, so both are
 * reached through the companion.
 */
package com.bradavel.healthapp.mvvm.ui.interstitial

import android.os.Bundle
import androidx.navigation.NavDirections
import elroro.navigation.NavGraphDirections
import providence.nassau.mobile.providencehealth.R

class InterstitialDirections private constructor() {
    private data class ToPdfViewerFragment(
        private val  url:String,
        private val  title:String,
        private val   analyticVisitType: String,
        private val  showToolbar:Boolean) : NavDirections {

        override val actionId=R.id.toPdfViewerFragment



            /**
             * A new Bundle is built on every read. These four keys are the argument names the PDF
             * viewer destination receives, so renaming one changes what that destination gets.
             */
            override val arguments: Bundle
                get() = Bundle().apply {
                    putString("url", this@ToPdfViewerFragment.url)
                    putString("title", this@ToPdfViewerFragment.title)
                    putBoolean("showToolbar", this@ToPdfViewerFragment.showToolbar)
                    putString("analyticVisitType", this@ToPdfViewerFragment.analyticVisitType)
                }
        }

    companion object {
        fun forScreenType(screenType: String): NavDirections {
            return NavGraphDirections.toInterstitial(screenType)
        }
        fun create(url: String, title: String, analyticVisitType: String, showToolbar:Boolean): NavDirections =
                ToPdfViewerFragment(url, title, analyticVisitType, showToolbar)

    }
}
