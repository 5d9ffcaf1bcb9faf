/*
 * Shows the post-visit feedback form and posts a rating, an optional comment and a yes/no
 * follow-up answer to the virtual visit service. Rating labels come from a string array resource
 * and are kept in the injected text-limit view model, which is also set on the layout binding.
 * Submit logs analytics, builds the feedback list and shows loading until the call ends. On
 * success a blocking dialog appears, and dismissing it returns to the dashboard. Skip, system Back
 * and that dismissal all use the same dashboard action with its flag left false.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.feedback

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.binding.setOnSafeClick
import elroro.binding2.VirtualVisitFeedbackBinding
import elroro.dialogs.getComponentScope
import elroro.dialogs.showDialogWithResIds
import elroro.dialogs.showSingleChoiceDialog
import elroro.events.VirtualVisitEvent
import elroro.events.VirtualVisitView
import elroro.logging3.LogManager
import elroro.app.setup.AuthViewModel
import elroro.textlimit.TextLimitViewModel
import org.elroro.dal.DataObserver
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.models.VirtualFeedback
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

class VirtualVisitFeedbackFragment : Fragment() {

    private val pageController: AuthViewModel by inject()

    /**
     * Resolved lazily from the feedback screen's component scope, so it is first created in
     * onViewCreated, once the binding exists.
     */
    private val viewModel by lazy {
        getComponentScope(AppScopes.VirtualVisitFeedbackFragment).get<TextLimitViewModel>()
    }

    private val analytics: AnalyticClient by inject()
    private val virtualService: VirtualService by inject()

    private lateinit var binding: VirtualVisitFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start and registered against this fragment's lifecycle, so while the
        // screen is shown Back goes to the dashboard instead of returning to the previous screen.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LogManager.getInstance()
                    .logInfo("VirtualVisitFeedbackFragment: Consumer clicked Back button. Navigating to Dashboard Page, now.")
                this@VirtualVisitFeedbackFragment.findNavController().navigate(VirtualVisitFeedbackDirections.toDashboardAction())
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {

        // Logged in onCreateView, so the view event fires again whenever the view is recreated,
        // not once per fragment.
        analytics.log(VirtualVisitView.VisitFeedbackView(), AnalyticDestination.CEP_AND_CUSTOMER)

        binding = VirtualVisitFeedbackBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        getComponentScope(AppScopes.VirtualVisitFeedbackFragment).e()
        super.onDestroy()
    }

    override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().logInfo("VirtualVisitFeedbackFragment: view created.")
        pageController.setVisible(false)
        binding.viewModel = viewModel
        // Ratings are loaded before the listeners are bound, so the rating dialog has options by
        // the time the field can be tapped.
        loadRatings()
        bindClickListeners()
        LogManager.getInstance()
            .logInfo("VirtualVisitFeedbackFragment: Feedback page shown to the consumer.")
    }

    private fun showRatingDialog() {
        // With no options loaded the tap does nothing, and the activity check below also skips the
        // dialog when the fragment is detached.
        if (viewModel.viewModel.getRatingOptions().isNotEmpty()) {

            activity?.let { context ->

                val ratingList = viewModel.viewModel.getRatingOptions()
                  .map { it.getLabel() }

                val title = resources.getString(R.string.bx_virtual_visit_feedback_dialog_title)
                // The callback receives the tapped position, which indexes the same option list
                // the labels were mapped from, so label order and selection index stay aligned.
                context.showSingleChoiceDialog(
                  options = ratingList,
                    title = title
                ) { selectedItemIndex ->
                    viewModel.viewModel.selectRating(selectedItemIndex)
                }
            }
        }
    }

    private fun submitFeedback() {

        // Entries go in a fixed order: the rating always, the comment only when non-blank, then
        // the follow-up flag always. For example, a blank comment with Yes chosen yields two
        // entries: the rating and FollowUpOnExperience(true).
        val feedbackRequest = mutableListOf<VirtualFeedback>()

        feedbackRequest.add(
            VirtualFeedback.RateYourExperience(viewModel.viewModel.getSelectedRating())
        )

        if (!viewModel.text.isNullOrBlank()) {
            feedbackRequest.add(VirtualFeedback.HowWeDid(viewModel.text))
        }

        feedbackRequest.add(VirtualFeedback.FollowUpOnExperience(!viewModel.isValid()))

        // Loading is switched on before the request and cleared in both the success and failure
        // callbacks, so neither path leaves the screen stuck loading.
        viewModel.setLoading(true)

        LogManager.getInstance()
            .logInfo("VirtualVisitFeedbackFragment: Consumer feedback posing to ElroRo.")

        // On failure only an error dialog is shown and nothing is cleared, so the form keeps its
        // answers and Submit can be pressed again.
        val feedbackDataObserver = DataObserver.subscribe(
            virtualService.postFeedback(feedbackRequest),
            success = {
                //Present alert here.
                showSubmitSuccessDialog()
                viewModel.setLoading(false)
                LogManager.getInstance()
                    .logInfo("VirtualVisitFeedbackFragment: feedback submitted successfully.")
            },
            failure = { error ->
                viewModel.setLoading(false)
                activity?.let { context ->
                    context.showDialogWithResIds(R.string.error, R.string.feedback_submit_error)
                }
                LogManager.getInstance()
                    .logError(error, "VirtualVisitFeedbackFragment: Failed to submit Consumer feedback.")
            }
        )
        // Inside the callbacks, dialogs are skipped if no activity is attached, but setLoading
        // still runs.
        lifecycle.addObserver(feedbackDataObserver)
    }

    @SuppressLint("StringFormatInvalid")
    private fun bindClickListeners() {
        binding.btnSubmit.setOnSafeClick {
            // The event records the rating selected at tap time, before the request is sent, so it
            // is logged even if the submission later fails.
            analytics.log(
              VirtualVisitEvent.VisitFeedbackEvent(viewModel.viewModel.getSelectedRating()),
              AnalyticDestination.CEP_AND_CUSTOMER
            )
            LogManager.getInstance()
                .logInfo("VirtualVisitFeedbackFragment: Consumer clicked Submit.")
            submitFeedback()
        }

        binding.txtSkip.setOnSafeClick {
            LogManager.getInstance()
                .logInfo("VirtualVisitFeedbackFragment: Consumer clicked Skip.Navigating to Dashboard Page, now.")
            // Skip takes the same action as Back and posts no feedback.
            findNavController().navigate(
              VirtualVisitFeedbackDirections.toDashboardAction()
            )
        }

        binding.buttonBar.ratingField.setOnClickListener { showRatingDialog() }
        // The radio answer is stored as the view model's valid flag (the layout checks No when it
        // is set), which submitFeedback sends inverted as FollowUpOnExperience.
        binding.noRadioButton.setOnClickListener { viewModel.setValid(true) }
        binding.yesRadioButton.setOnClickListener { viewModel.setValid(false) }
    }

    private fun loadRatings() {
        // The resource's item order is both the order shown in the dialog and the index range
        // selectRating receives.
        val ratings = resources.getStringArray(R.array.virtual_visit_ratings)
        viewModel.viewModel.setRatingOptions(ratings.toList())
    }

    private fun showSubmitSuccessDialog() {
        // The dialog cannot be cancelled, so dismissing it is the only way out, and that navigates
        // to the dashboard. If no activity is attached, nothing is shown and no navigation
        // happens.
        activity?.let { context ->
            context.showDialogWithResIds(
              R.string.feedback_submit_success_title,
              R.string.feedback_submit_success_message,
              onDismiss = {
                  LogManager.getInstance()
                      .logInfo("VirtualVisitFeedbackFragment: Consumer feedback has been posted to ElroRo successfully. Navigating to Dashboard Page, now.")
                  findNavController().navigate(
                    VirtualVisitFeedbackDirections.toDashboardAction()
                  )
              },
              cancelable = false
            )
        }
    }
}
