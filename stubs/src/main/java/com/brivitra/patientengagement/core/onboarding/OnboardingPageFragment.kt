// Stand-in for the patient-portal SDK: a page of its onboarding pager: the page's image, title and description,
// for a user of the portal (the user, whether the page can go back and whether it is the last one, in its arguments).
package com.brivitra.patientengagement.core.onboarding

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitra.patientengagement.core.session.UserContext

abstract class OnboardingPageFragment : Fragment() {
    abstract fun getTitle(): String
    abstract fun getDescription(): String
    abstract fun getImage(): Drawable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(ImageView(context).apply { setImageDrawable(getImage()) })
            addView(TextView(context).apply { text = getTitle(); textSize = 22f; gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = getDescription(); gravity = Gravity.CENTER })
        }
    }

    companion object {
        const val ARG_USER_CONTEXT = "ARG_USER_CONTEXT"
        const val ARG_CAN_GO_BACK = "ARG_CAN_GO_BACK"
        const val ARG_IS_LAST = "ARG_IS_LAST"

        @JvmStatic
        fun putArgs(userContext: UserContext, canGoBack: Boolean, isLast: Boolean): Bundle = Bundle().apply {
            putParcelable(ARG_USER_CONTEXT, userContext)
            putBoolean(ARG_CAN_GO_BACK, canGoBack)
            putBoolean(ARG_IS_LAST, isLast)
        }
    }
}
