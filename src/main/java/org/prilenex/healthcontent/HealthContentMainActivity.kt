/*
 * Hosts the health content screens in one container and switches between them in response to
 * navigation events from the view model. Events are collected from onCreate but are handled only
 * while the activity is at least started. The content and view-all screens both use
 * ContentScreenFragment with a view mode, detail screens use ContentWebViewFragment, and the
 * category picker is a bottom sheet dialog. Only view-all and detail screens are added to the back
 * stack, and a back event pops that stack or closes the activity once it is empty.
 */
package org.prilenex.healthcontent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.presentation.contentscreen.ContentScreenFragment
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.contentwebview.ContentWebViewFragment
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEntryPoint
import org.prilenex.healthcontent.presentation.interestcategory.InterestCategoriesBottomSheetDialogFragment
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint

/**
 * Container Activity for Health Content Feature
 *
 * Manages navigation between various health content screens:
 * - Interest category selection
 * - Content screen
 * - Topic-specific view all screen
 * - Content detail screen
 *
 * Navigation is driven by ViewModel events.
 */
class HealthContentMainActivity : AppCompatActivity(), KoinAware {

    private val viewModel: HealthContentMainViewModel by viewModel()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_content)

        collectEvents()

        if (savedInstanceState == null) {
            viewModel.restoreNavigation()
        }
    }

    /**
     * Show interest category selection bottom sheet
     */
    fun showInterestCategories(entryPoint: InterestEntryPoint) {
        // Checks for the dialog by tag first, so repeated category events, or a dialog the
        // fragment manager restored after recreation, do not open a second copy.
        if (supportFragmentManager.findFragmentByTag("InterestCategoriesDialog") == null) {
            val dialog = InterestCategoriesBottomSheetDialogFragment.newInstance(entryPoint)
            dialog.show(supportFragmentManager, "InterestCategoriesDialog")
        }
    }

    /**
     * Show content detail screen
     */
    fun showContentDetails(source: HealthContentWebViewEntryPoint, contentItem: ContentItem) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.health_content_container,
            ContentWebViewFragment.newInstance(source, contentItem)
        )
        // Records this transaction without a name, so the pop in navigateBack returns to the
        // screen that was shown before the details.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Show main content screen without adding it to the back stack
     */
    fun showContentScreen(viewMode: ContentViewMode) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.health_content_container,
            ContentScreenFragment.newInstance(viewMode)
        )
        // No back stack entry is added, so popBackStack never undoes this replacement; if it is
        // the only screen, a back event finishes the activity.
        transaction.commit()
    }

    /**
     * Show topic-specific view all screen
     */
    fun showViewAll(viewMode: ContentViewMode) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.health_content_container,
            ContentScreenFragment.newInstance(viewMode)
        )
        // Names the entry after the fragment class, but navigateBack calls popBackStack() with no
        // name, so only the top entry is popped.
        transaction.addToBackStack(ContentScreenFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Collect events from ViewModel and handle navigation
     */
    private fun collectEvents() {
        lifecycleScope.launch {
            // Collection stops when the activity falls below STARTED and restarts when it returns,
            // so fragment transactions are not committed after the state is saved.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest would cancel an unfinished handler when a newer event arrives;
                // none of the handlers below suspend.
                viewModel.eventFlow.collectLatest { event ->
                    when (event) {
                        is HealthContentMainEvent.NavigateToContentScreen -> {
                            showContentScreen(event.viewMode)
                        }

                        is HealthContentMainEvent.NavigateToViewAll -> {
                            showViewAll(event.viewMode)
                        }

                        is HealthContentMainEvent.NavigateToContentDetails -> {
                            showContentDetails(event.entryPoint, event.contentItem)
                        }

                        is HealthContentMainEvent.NavigateToCategorySelection -> {
                            showInterestCategories(event.entryPoint)
                        }

                        is HealthContentMainEvent.NavigateBack -> {
                            navigateBack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Navigate back in fragment stack or finish activity
     */
    private fun navigateBack() {
        // popBackStack is asynchronous and removes one entry; with zero entries there is nothing
        // to pop, so the activity is closed.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
