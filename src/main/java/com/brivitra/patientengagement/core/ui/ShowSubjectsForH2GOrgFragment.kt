/*
 * Builds an alert dialog listing the people whose data comes from one organization. newInstance
 * packs the subject IDs and the organization into the fragment arguments, and onCreateDialog reads
 * them back. The title uses the organization name and picks a singular or plural string from the
 * number of IDs. It then resolves a user context from the current organization context's first
 * user. It adds a row with a circular photo and nickname for each ID that matches a person in that
 * context.
 */
package com.brivitra.patientengagement.core.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.DialogFragment
import com.brivitra.patientengagement.core.R
import com.brivitra.patientengagement.core.model.PEOrganizationInfo
import com.brivitra.patientengagement.core.session.ContextProvider
import com.brivitra.patientengagement.core.session.IPEOrganization
import com.brivitra.patientengagement.core.session.IPEPerson
import com.brivitra.patientengagement.core.session.UserContext

internal class ShowSubjectsForH2GOrgFragment : DialogFragment() {

    internal companion object {
        private const val ARG_SUBJECT_IDS = "ARG_SUBJECT_IDS"
        private const val ARG_ORG = "ARG_ORG"
        /**
         * Both values travel only through the arguments Bundle, and the order of subjectIds sets
         * the order of the rows.
         */
        fun newInstance(subjectIds : ArrayList<String>, org : PEOrganizationInfo) : ShowSubjectsForH2GOrgFragment {
            val fragment = ShowSubjectsForH2GOrgFragment()
            val args = Bundle()
            args.putStringArrayList(ARG_SUBJECT_IDS, subjectIds)
            args.putParcelable(ARG_ORG, org)
            fragment.arguments = args
            return fragment;
        }
    }

    /**
     * Does a linear scan of the context's person list. It returns null when the list is null or
     * nothing matches, and the first match wins if identifiers repeat.
     */
    private fun getPerson(context: UserContext, subjectAccountId: String): IPEPerson? {
        val familyMembers = context.getPersonList() ?: return null

        for (familyMember in familyMembers)
        {
            if (familyMember.identifier == subjectAccountId) {
                return familyMember
            }
        }

        return null
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment has no activity. The activity also supplies the builder and the
        // resources for the photo drawables.
        val activity = activity ?: return throw IllegalStateException("Activity cannot be null");
        val builder = AlertDialog.Builder(activity)

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.wp_h2g_datasource_fragment, null)
        val title = dialogView.findViewById<TextView>(R.id.wp_community_datasource_title)!!

        // Either value may be null. A null org leaves the layout's default title, and a null ID
        // list adds no rows.
        val org = arguments?.getParcelable<PEOrganizationInfo>(ARG_ORG)
        val subjectIds = arguments?.getStringArrayList(ARG_SUBJECT_IDS)

        if (org != null) {
            // Only exactly one ID picks the singular title. A null list, zero IDs or two IDs all
            // fall to the plural string.
            if (subjectIds?.size == 1) {
                title.text = dialogView.getContext().getResources()
                    .getString(R.string.wp_community_information_for_title_single, org.organizationName)
            } else {
                title.text = dialogView.getContext().getResources()
                    .getString(R.string.wp_community_information_for_title, org.organizationName)
            }
        }

        val listRoot = dialogView.findViewById<LinearLayout>(R.id.wp_community_datasource_listroot)!!

        // Only the first entry of the users list is used. If the context, its organization or the
        // user list is null, userContext stays null and no rows are shown.
        val organizationContext = ContextProvider.get().getContext()
        var userContext : UserContext? = null
        if (organizationContext != null) {
            val org : IPEOrganization? = organizationContext.getOrganization()
            if (org != null) {
                val users = organizationContext.getUsers()
                if (users != null) {
                    val user = users.get(0)
                    if (user != null) {
                        userContext = ContextProvider.get().getContext(org, user)
                    }
                }
            }
        }

        if (subjectIds != null && userContext != null) {
            for (subjectId in subjectIds) {
                // IDs with no matching person are skipped, so the dialog can show fewer rows than
                // IDs.
                val person = getPerson(userContext, subjectId)
                if (person != null) {
                    // Passing listRoot with attachToRoot false gives the row its layout params
                    // without attaching it; addView below attaches it.
                    val dataSource = inflater.inflate(
                        R.layout.wp_h2g_datasource_item,
                        listRoot,
                        false
                    ) as LinearLayout

                    val logo = dataSource.findViewById<ImageView>(R.id.wp_community_datasource_logo)!!
                    val name = dataSource.findViewById<TextView>(R.id.wp_community_datasource_name)!!
                    val indicator =
                        dataSource.findViewById<ImageView>(R.id.wp_community_datasource_error_indicator)!!

                    // The photo is wrapped so that setCircular can crop it to a circle before it
                    // goes into the logo view.
                    val drawable = RoundedBitmapDrawableFactory.create(
                        activity.resources,
                        person.getPhoto(context, true)
                    );
                    drawable.setCircular(true);

                    logo.setImageDrawable(drawable)
                    name.setText(person.getNickname())
                    // The error indicator is hidden on every row.
                    indicator.visibility = View.GONE
                    listRoot.addView(dataSource)
                }
            }
        }

        // The OK button only dismisses the dialog and reports nothing back.
        builder.setView(dialogView)
            .setPositiveButton(
                R.string.wp_generic_ok
            ) { dialog, id ->
                dialog.dismiss()
            }

        return builder.create()
    }
}
