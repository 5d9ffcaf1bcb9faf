/*
 * Shows the profile screen. It sets up the toolbar, fills the view model's name and message from
 * demographics or sign-in data, and lists the injected menu items (minus the first) in a
 * RecyclerView whose rows navigate to each item's action. Account deletion passes through a
 * details dialog and then a confirmation dialog before the view model's deleteAccount is called. A
 * property-changed callback, registered at the end of onViewCreated, reacts to the view model's
 * uiState by showing an error dialog or a toast followed by a process restart. The profile app
 * scope supplies the view model and menu items and is closed on back press and in onDestroy.
 */
package com.bradavel.healthapp.mvvm.ui.account.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.util.AppUtils
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.events.ProfileView
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.databinding.ProfileBinding
import providence.nassau.mobile.swedishhealth.databinding.ProfileLinkItemBinding
import providence.nassau.mobile.swedishhealth.mvvm.exts.SafeClickListener
import providence.nassau.mobile.swedishhealth.mvvm.exts.getAppScope
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileItem

/**
 * Handles user Profile actions
 *
 * **/
class ProfileFragment: Fragment() {
    /**
     * Resolved lazily from the profile app scope on first access, then reused for the rest of this
     * fragment's life.
     */
    private val profileViewModel by lazy {
        getAppScope(AppScopes.ProfileFragment)
            .get<ProfileViewModel>(ProfileViewModel::class)
    }
    private val menuItems by lazy {
        getAppScope(AppScopes.ProfileFragment).get<List<ProfileItem>>()
    }
    private val authViewModel: ToolbarController by inject()
    private val patientRepository: AppUtils by inject()
    private val rlClient: AuthService by inject()
    private val analyticClient: AnalyticClient by inject()
    private val appConfiguration: AppConfiguration by inject()
    private lateinit var binding: ProfileBinding
    /**
     * A copy of menuItems without its first entry, assigned in onViewCreated before the adapter
     * that reads it is created.
     */
    private lateinit var menuItemList: MutableList<ProfileItem>

    /**
     * Registered at the end of onViewCreated and removed in onDestroy; property ids other than the
     * state id are ignored.
     */
    private val onPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(
                sender: Observable,
                propertyId: Int,
            ) {
                when (propertyId) {
                    // data binding id of the view model's state property
                    165 -> {
                        // Error opens a non-cancelable dialog. Deleted shows a toast and then
                        // restarts, which ends the process. Every other state does nothing.
                        when (profileViewModel.uiState) {
                            is ProfileViewModel.UiState.Error -> {
                                showDeleteAccountError()
                            }

                            is ProfileViewModel.UiState.Deleted -> {
                                showAccountDeletedToast()
                                restartApp()
                            }

                            else -> { }
                        }
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        // Runs once per view creation, so coming back from the back stack logs the view again.
        analyticClient.log(ProfileView.ProfileHomeView(), AnalyticDestination.CEP_AND_CUSTOMER)
        binding =
            ProfileBinding.inflate(inflater)
        // Only opens the first of two dialogs; nothing is deleted until the second dialog is
        // confirmed.
        binding.btnDeleteAccount.setOnClickListener(SafeClickListener {
            showDeleteAccountDetails()
        })
        return binding.root
    }

    /**
     * Detaches the callback and clears the view model's disposables before closing the scope that
     * supplied the view model.
     */
    override fun onDestroy() {
        profileViewModel.removeOnPropertyChangedCallback(onPropertyChangedCallback)
        profileViewModel.clearDisposables()
        getAppScope(AppScopes.ProfileFragment).close()
        super.onDestroy()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.instance.logInfo("ProfileFragment: Profile view created")
        authViewModel.setToolbarVisible(true)
        authViewModel.setBackButtonVisible(true)
        authViewModel.setTitle(getString(R.string.profile))
        // menuItems must hold at least one entry, because removeAt(0) throws on an empty list; the
        // first item is never shown.
        menuItemList = menuItems.toMutableList()
        menuItemList.removeAt(0)
        profileViewModel.message = rlClient.getEmail()
        profileViewModel.name = ""
        val patientName = patientRepository.getDemographics()?.demographicsLinks?.firstOrNull()?.name
        // Joins given and family name with a space from the first demographics link. It is empty
        // when there are no demographics, no links or no name, which triggers the fallback below.
        profileViewModel.name = patientName?.let { "${it.given} ${it.family}" }.orEmpty()
        // fall back to the signed-in user's name
        if (profileViewModel.name.isEmpty()) {
            val userInfo = rlClient.userInfo
            val firstName = userInfo?.extraInfo?.get("given_name")
            val lastName = userInfo?.extraInfo?.get("family_name")
            // Both claims must be present; if only one is there, the name stays empty.
            if (firstName != null && lastName != null) {
                profileViewModel.name = "$firstName $lastName"
            }
        }
        val patientEmail = patientRepository.getDemographics()?.demographicsLinks?.firstOrNull()?.email
        // Compares only when both emails are non-empty. A mismatch is only logged, and only while
        // the fragment is attached; the message keeps the sign-in email.
        if (patientEmail.isNullOrEmpty().not() && rlClient.getEmail().isNullOrEmpty()
                .not()
        ) {
            if (patientEmail != rlClient.getEmail()) {
                context?.let { context ->
                    LogManager.instance.logInfo(
                        context.getString(R.string.profile_fragment_email_mismatch),
                        "PersonStoreDemographicsData",
                    )
                }
            }
        }
        binding.profile = profileViewModel
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = createAdapter()
        // Allows fragment-specific behavior on the back button
        val onBackPressedCallback =
            object : OnBackPressedCallback(true) {
                // Registered with viewLifecycleOwner, so it is removed when the view is destroyed
                // and cannot act for a stale view.
                override fun handleOnBackPressed() {
                    getAppScope(AppScopes.ProfileFragment).close()
                    findNavController().popBackStack()
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback,
        )
        profileViewModel.addOnPropertyChangedCallback(onPropertyChangedCallback)
    }

    /**
     * Keeps the row binding so onBindViewHolder can swap the bound item without inflating again.
     */
    private class ItemHolder(val itemBinding: ProfileLinkItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    private fun createAdapter(): RecyclerView.Adapter<ItemHolder> =
        object : RecyclerView.Adapter<ItemHolder>() {
            override fun getItemCount() = menuItemList.size

            override fun onBindViewHolder(holder: ItemHolder, position: Int) {
                holder.itemBinding.viewModel = menuItemList[position]
                // Applies the new item at once, so a recycled row does not show its previous item
                // until the next frame.
                holder.itemBinding.executePendingBindings()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
                val itemBinding =
                    ProfileLinkItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                itemBinding.root.setOnClickListener(SafeClickListener {
                    // The action is read from the bound item at click time, so it reflects
                    // the item currently shown in this row. It is null if no item is bound.
                    val action = itemBinding.viewModel?.action
                    action?.let { findNavController().navigate(it) }
                })
                return ItemHolder(itemBinding)
            }
        }

    /**
     * Places linkText at the %1$s placeholder and makes just that range clickable. For example,
     * text "See %1$s now" with linkText "policy" gives "See policy now" with the span over 4..10.
     * The offsets come from the unformatted text, so they hold only if nothing before the
     * placeholder changes length when formatted.
     */
    fun setClickableLinkText(
        textView: TextView,
        text: String,
        linkText: String,
        onLinkClickListener: () -> Unit,
    ) {
        val formatSpecifierIndex = text.indexOf("%1\$s")
        val fullText: String
        val linkStart: Int
        if (formatSpecifierIndex == -1) {
            LogManager.instance.logError(
                IllegalArgumentException(
                    "Could not find format placeholder in delete account dialog message.",
                ),
            )
            // Without a placeholder, the link is appended: text "Read" with linkText "here" gives
            // "Readhere" with the span over 4..8.
            linkStart = text.length
            fullText = text + linkText
        } else {
            linkStart = formatSpecifierIndex
            fullText = text.format(linkText)
        }

        val linkEnd = linkStart + linkText.length

        val spannable =
            SpannableString(fullText).apply {
                setSpan(
                    LinkClickSpan(onLinkClickListener),
                    linkStart,
                    linkEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }

        textView.text = spannable
        // Spans only receive clicks when LinkMovementMethod is set on the TextView.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private class LinkClickSpan(private val action: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }
    }

    fun showAccountDeletedToast() {
        Toast.makeText(
            context,
            R.string.delete_account_deleted,
            Toast.LENGTH_LONG,
        ).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    /**
     * Second and final confirmation: only its positive button calls deleteAccount, and the outcome
     * returns through uiState to the property callback.
     */
    private fun showDeleteAccountAlert() {
        val title =
            LayoutInflater
                .from(context)
                .inflate(R.layout.bx_account_deletion_dialog_title, null)

        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setCustomTitle(title)
                .setMessage(R.string.delete_account_alert2_message)
                .setPositiveButton(context.getString(R.string.delete_account_alert_btn_delete)) { _, _ ->
                    profileViewModel.deleteAccount()
                }
                .setNegativeButton(context.getString(R.string.delete_account_alert_btn_cancel), null)
                .show()
        }
    }

    /**
     * First dialog. It lists deletion details with a privacy policy link in the third item, and
     * its positive button opens the confirmation alert instead of deleting.
     */
    fun showDeleteAccountDetails() {
        val dialogTitle =
            LayoutInflater
                .from(context)
                .inflate(R.layout.bx_account_deletion_dialog_title, null)

        val dialogView =
            LayoutInflater
                .from(context)
                .inflate(R.layout.bx_account_deletion_dialog_body, null)

        // The !! throws if the body layout lacks this id.
        dialogView.findViewById<TextView>(R.id.dialog_message_li_3)!!.apply {
            val text = getString(R.string.delete_account_alert1_message_li3)
            val linkText = getString(R.string.delete_account_alert1_message_li3_link_text)

            setClickableLinkText(
                textView = this,
                text = text,
                linkText = linkText,
            ) {
                // Falls back to an empty string when no privacy policy URL is configured.
                val url = appConfiguration.fetchDisplayUrlConfigs().privacyPolicy.orEmpty()
                val intent =
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                startActivity(intent)
            }
        }
        // The dialog is built only while the fragment is attached; otherwise the inflated views
        // are dropped.
        val context = context
        if (context != null) {
            MaterialAlertDialogBuilder(context)
                .setCustomTitle(dialogTitle)
                .setView(dialogView)
                .setPositiveButton(context.getString(R.string.delete_account_alert_btn_yes)) { _, _ ->
                    showDeleteAccountAlert()
                }
                .setNegativeButton(context.getString(R.string.delete_account_alert_btn_cancel), null)
                .show()
        }
    }

    /**
     * Not cancelable, so it closes only through OK; its dismissal calls dismissError on the view
     * model.
     */
    fun showDeleteAccountError() {
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.delete_account_error_title)
                .setMessage(R.string.delete_account_error_message)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .setOnDismissListener {
                    profileViewModel.dismissError()
                }.show()
        }
    }

    /**
     * Launches the app's launch activity in a fresh task. The process exit sits in finally, so it
     * happens even if the launch intent is null or startActivity throws; such failures are only
     * logged.
     */
    private fun restartApp() {
        LogManager.instance.logInfo("ProfileFragment: restarting the App")
        try {
            val intent = requireContext().packageManager
                .getLaunchIntentForPackage(requireContext().packageName)
            Intent.makeRestartActivityTask(intent!!.component)
                .also(requireContext()::startActivity)
        } catch (exception: Exception) {
            LogManager.instance.logError(exception)
        } finally {
            LogManager.instance.logInfo("ProfileFragment: killing the app's process")
            Runtime.getRuntime().exit(0)
        }
    }
}
