/*
 * Runs the feedback screen shown after a virtual visit, collecting a rating, optional free text
 * and a yes or no follow-up choice, then posting them through VirtualService. The layout binds to
 * a FeedbackViewModel resolved from a named scope. The fragment fills the view model's rating list
 * from a string array, writes button choices into it and reads it back when Submit builds the
 * request. Back, Skip and confirming the success dialog all go to the dashboard with a null deep
 * link and campaign, and onDestroy closes the scope that supplied the view model.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.VirtualVisitEvents
import com.bradavel.praia_sdk_android.analytics.events.VisitSummaryEvent
import com.bradavel.praia_sdk_android.databinding.VirtualVisitFeedbackBinding
import com.bradavel.praia_sdk_android.dna.core.util.onClick
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.showSelectableListDialog
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.models.VirtualFeedback

class VirtualVisitFeedbackFragment : Fragment() {
    /**
     * Assigned in onCreateView, so onViewCreated and the click handlers can read it only after
     * that.
     */
    private lateinit var binding: VirtualVisitFeedbackBinding
    private val sharedViewModel: ToolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.koin.get<ToolbarController>() }
    /**
     * Resolved lazily from the same named scope that onDestroy closes, so it is first touched
     * while the fragment is alive, in onViewCreated through setViewModel.
     */
    private val feedbackViewModel: FeedbackViewModel by lazy { koinScope(AppScopes.VirtualVisitFeedbackFragment).get<FeedbackViewModel>() }
    private val virtualService: VirtualService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.koin.get<VirtualService>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback is removed with the
        // fragment; while active it always consumes Back and navigates to the dashboard instead of
        // popping.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LogManager.getInstance().i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Consumer clicked Back button. Navigating to Dashboard Page, now.")
                findNavController().navigate(VirtualVisitFeedbackDirections.toDashboardFragment(null, null))
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsTracker.track(VirtualVisitEvents.FeedbackViewed())

        binding = VirtualVisitFeedbackBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        koinScope(AppScopes.VirtualVisitFeedbackFragment).close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogManager.getInstance()
            .i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: view created.")

        sharedViewModel.setToolbarVisible(false)
        binding.setViewModel(feedbackViewModel)

        // Ratings are loaded before the listeners are bound, so the rating dialog has items by the
        // time its button can be tapped.
        loadRatings()
        bindClickListeners()

        LogManager.getInstance().i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Feedback page shown to the consumer.")
    }

    private fun bindClickListeners() {
        binding.btnSubmit.onClick {
            // The chosen rating is tracked before the request starts, so this event fires even if
            // the post later fails.
            AnalyticsTracker.trackVisitSummary(VisitSummaryEvent.RatingSelected(feedbackViewModel.ratingViewModel.selectedRating))
            LogManager.getInstance().i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Consumer clicked Submit.")
            submitFeedback()
        }
        binding.txtSkip.onClick {
            LogManager.getInstance().i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Consumer clicked Skip.Navigating to Dashboard Page, now.")
            findNavController().navigate(VirtualVisitFeedbackDirections.toDashboardFragment(null, null))
        }
        binding.ratingItem.ratingButton.setOnClickListener {
            showRatingDialog()
        }
        // These buttons only set followUp, which starts false, so an untouched choice is sent as
        // false.
        binding.btnExperienceYes.setOnClickListener {
            feedbackViewModel.followUp = true
        }
        binding.btnExperienceNo.setOnClickListener {
            feedbackViewModel.followUp = false
        }
    }

    private fun showRatingDialog() {
        // With no ratings loaded the tap does nothing, and a detached fragment shows no dialog.
        if (feedbackViewModel.ratingViewModel.items.isEmpty()) return
        activity?.let {
            val values = feedbackViewModel.ratingViewModel.items.map { it.label }
            val headerTitle = resources.getString(R.string.bx_virtual_visit_feedback_dialog_title)

            // The dialog's callback value goes unchanged to selectRating; this inner it shadows
            // the activity.
            it.showSelectableListDialog(values, headerTitle) {
                feedbackViewModel.ratingViewModel.selectRating(it)
            }
        }
    }

    /**
     * Builds the request in a fixed order: rating, then the text only when not blank, then
     * follow-up. For example, three spaces of text with No pressed gives two entries (rating,
     * follow-up false), while "Fine" gives three.
     */
    private fun submitFeedback() {
        val feedback = mutableListOf<VirtualFeedback>()

        // Add the rating
        feedback.add(VirtualFeedback.RateYourExperience(feedbackViewModel.ratingViewModel.selectedRating))

        // Optionally add the feedback message
        if (!feedbackViewModel.howWeDidText.isNullOrBlank()) {
            feedback.add(VirtualFeedback.HowWeDid(feedbackViewModel.howWeDidText))
        }

        // Follow up
        feedback.add(VirtualFeedback.FollowUpOnExperience(feedbackViewModel.followUp))

        // Set true before the call and back to false in both the success and error handlers, so it
        // covers exactly the request in flight.
        feedbackViewModel.submitting = true

        LogManager.getInstance()
            .i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Consumer feedback posing to ElroRo.")

        // The first lambda handles success with a confirmation dialog, the second handles failure
        // with an error dialog and a logged error; neither navigates on its own.
        val dataObserver = virtualService.postFeedback(feedback).subscribe(
            { showSubmitSuccess()
                feedbackViewModel.submitting = false

                LogManager.getInstance().i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: feedback submitted successfully.")
            },
            {
                feedbackViewModel.submitting = false

                activity?.let {
                    it.showMaterialDialog(R.string.error, R.string.feedback_submit_error)
                }

                LogManager.getInstance().e(it, "${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Failed to submit Consumer feedback.")

            }
        )

        lifecycle.addObserver(dataObserver)
    }

    private fun loadRatings() {
        // Every label in the array becomes a rating item, and an empty array makes
        // showRatingDialog a no-op.
        val ratings = resources.getStringArray(R.array.virtual_visit_ratings)
        feedbackViewModel.ratingViewModel.setRatings(ratings.toList())
    }

    private fun showSubmitSuccess() {
        activity?.let {
            // The dialog cannot be cancelled, so the only way out is onConfirm, which navigates to
            // the dashboard.
            it.showMaterialDialog(R.string.feedback_submit_success_title, R.string.feedback_submit_success_message, onConfirm = {
                LogManager.getInstance().i("${this@VirtualVisitFeedbackFragment::class.java.simpleName}: Consumer feedback has been posted to ElroRo successfully. Navigating to Dashboard Page, now.")
                findNavController().navigate(VirtualVisitFeedbackDirections.toDashboardFragment(null, null)) }, cancelable = false)
        }
    }
}
