/*
 * Supplies the title, description and image for one onboarding page from string and drawable
 * resources, and OnboardingPageFragment displays them. Instances are meant to come from
 * newInstance, which packs the user context and the back and last-page flags into the fragment
 * arguments.
 */
package com.brivitra.patientengagement.homepage.onboarding

import android.graphics.drawable.Drawable

import com.brivitra.patientengagement.core.onboarding.OnboardingPageFragment
import com.brivitra.patientengagement.core.session.UserContext
import com.brivitra.patientengagement.homepage.R

/**
 * Onboarding page for covid quick access
 */
internal class CovidQuickAccessOnboardingFragment : OnboardingPageFragment() {

    companion object {
        /**
         * Create a new [CovidQuickAccessOnboardingFragment]
         */
        @JvmStatic
        fun newInstance(userContext: UserContext, canGoBack: Boolean, isLast: Boolean): CovidQuickAccessOnboardingFragment {
            val fragment = CovidQuickAccessOnboardingFragment()
            // State goes into the arguments bundle rather than constructor fields so Android can
            // restore it when it recreates the fragment.
            fragment.arguments = OnboardingPageFragment.putArgs(userContext, canGoBack, isLast)
            return fragment
        }
    }

    override fun getTitle(): String {
        return resources.getString(R.string.wp_home_onboarding_covid_quick_access_title)
    }

    override fun getDescription(): String {
        return resources.getString(R.string.wp_home_onboarding_covid_quick_access_description)
    }

    override fun getImage(): Drawable {
        return resources.getDrawable(R.drawable.onboarding_covid_quick_access)
    }
}
