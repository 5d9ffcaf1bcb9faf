/*
 * Drives the screen where users pick health content interest categories: it loads the category
 * list, keeps the editable selection in the SavedStateHandle under "items_state", and exposes one
 * screen state through effectHandler. That state merges three sources in priority order: a stored
 * "submit_state", the saved item list, and the load state from stateFlow. UI events enter through
 * onEvent, which toggles items, saves the selection, or navigates away. One-shot results such as
 * navigation go out through eventFlow. Analytics are tracked on load, on each toggle and on submit
 * or dismiss.
 */
package org.prilenex.healthcontent.presentation.interestcategory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.prilenex.coreui.components.TopBarState
import org.prilenex.coreui.util.UIText
import org.prilenex.healthcontent.R
import org.prilenex.healthcontent.commons.ContentResult
import org.prilenex.healthcontent.commons.asContentResult
import org.prilenex.healthcontent.commons.createStateIn
import org.prilenex.healthcontent.domain.usecase.CancelInterestReminderUseCase
import org.prilenex.healthcontent.domain.usecase.SelectedCategoriesUseCase
import org.prilenex.healthcontent.utils.AnalyticsEvent
import org.prilenex.healthcontent.utils.EventManager

/**
 * ViewModel for managing health content interest categories in the application.
 * This ViewModel encapsulates the business logic required to display and manipulate
 * categories of interest, such as allowing the user to select or deselect them.
 *
 * @property useCase Provides the category items and saves the user's selection.
 * @property savedStateHandle A handle to save and retrieve UI-related data across configuration changes.
 * @property eventManager Utility to track analytics events.
 */
internal class InterestCategoriesViewModel(
    private val useCase: SelectedCategoriesUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val eventManager: EventManager,
    private val cancelInterestReminder: CancelInterestReminderUseCase,
    private val entryPoint: InterestEntryPoint,
) : ViewModel() {
    /**
     * Snapshot of the list as first loaded, assigned on the first successful load.
     * buildLoadedState and hasChanges compare against it, so the loaded state can only be built
     * after that assignment.
     */
    private lateinit var initialListCategories: List<CategoryItemState>

    /**
     * The unlimited capacity means trySend never fails for lack of buffer space, so navigation and
     * submit events sent before the UI collects are kept.
     */
    private val eventChannel = Channel<InterestUiEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to only one collector, so an event is consumed once rather
     * than replayed.
     */
    val eventFlow = eventChannel.receiveAsFlow()

    private val topBarState = TopBarState(
        title = UIText.ResourceText(R.string.interest_categories_title),
        navIcon = R.drawable.ic_close_x
    )

    /**
     * Each write to savedStateHandle["items_state"] emits here, which is how toggles reach
     * effectHandler.
     */
    private val itemsState = savedStateHandle.getStateFlow<List<CategoryItemState>?>("items_state", null)
    private val submitState = savedStateHandle.getStateFlow<InterestCategoriesState?>("submit_state", null)

    /**
     * Lazy, and shared only while observed: with WhileSubscribed(5_000L) the upstream keeps
     * running for 5 seconds after the last collector leaves.
     */
    private val stateFlow by lazy {
        useCase.observeCategoryItems()
            .asContentResult()
            .map { result ->
                when (result) {
                    is ContentResult.LoadLoading -> {
                        InterestCategoriesState.Loading(topBarState)
                    }
                    is ContentResult.LoadSuccess -> {
                        // Tracks the screen view with the entry point each time a successful load
                        // is emitted.
                        eventManager.track(AnalyticsEvent.InterestScreenViewed(entryPoint))
                        // Must be assigned before buildLoadedState on the next line, because that
                        // function reads this list to choose the button texts.
                        initialListCategories = result.data
                        val loadedState = buildLoadedState(items = result.data, isSubmitEnabled = false)
                        // Seeds the editable list. From now on effectHandler takes its "items"
                        // branch, so later load emissions only replace this list and do not
                        // rebuild the state directly.
                        savedStateHandle["items_state"] = result.data
                        loadedState
                    }
                    is ContentResult.LoadError -> {
                        // Uses the throwable's message as dynamic text when present; otherwise it
                        // falls back to the generic error string.
                        InterestCategoriesState.Error(
                            topBarState = topBarState,
                            title = UIText.ResourceText(R.string.health_content_error_title),
                            message = result.throwable?.message?.let {
                                UIText.DynamicText(it)
                            } ?: UIText.ResourceText(R.string.health_content_error_message)
                        )
                    }
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000L),
                initialValue = InterestCategoriesState.Loading(topBarState = topBarState),
            )
    }

    /**
     * Recomputes whenever any of the three inputs changes. The "else" branch shows Loading or
     * Error only while no item list has been saved yet.
     */
    val effectHandler by lazy {
        combine(itemsState, stateFlow, submitState) { items, currentState, submitState ->
            when {
                submitState != null -> submitState
                // isSubmitEnabled is left null here, so submit is enabled only when hasChanges
                // reports a difference from the initial list.
                items != null && ::initialListCategories.isInitialized -> buildLoadedState(items)
                else -> currentState
            }
        }.createStateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000L),
            InterestCategoriesState.Loading(topBarState = topBarState)
        )
    }

    /**
     * Unified entry point for UI interactions.
     */
    fun onEvent(event: InterestCategoryEvent) = when (event) {
        is InterestCategoryEvent.ItemToggled -> onItemToggled(event)
        is InterestCategoryEvent.Submitted -> submitCategories(event.source)
        is InterestCategoryEvent.Dismissed -> onDismissed(event.source)
        is InterestCategoryEvent.Skipped -> onDismissed()
        is InterestCategoryEvent.Back -> {
            // A stored submit error would otherwise win over the loaded list again.
            savedStateHandle["submit_state"] = null
            effectHandler.reset()
        }
    }

    /**
     * Flips isSelected on the item whose uuid matches and leaves every other item untouched. If no
     * list is saved yet, the toggle is ignored.
     */
    private fun onItemToggled(event: InterestCategoryEvent.ItemToggled) {
        viewModelScope.launch {
            val currentList = savedStateHandle.get<List<CategoryItemState>?>(key = "items_state")
            currentList?.let {
                val newList = it.map { item ->
                    if (item.category.uuid == event.item.category.uuid) {
                        item.copy(isSelected = !item.isSelected)
                    } else {
                        item
                    }
                }
                val selectedCount = newList.count { item -> item.isSelected }
                val selectedNames = newList.filter { item -> item.isSelected }.map { item -> item.category.name }
                // Reports the selection as it is after the toggle, as a count plus the names of
                // the selected items.
                eventManager.track(AnalyticsEvent.CategoryToggledEvent(selectedCount, selectedNames))
                // Writing the new list back makes itemsState emit, so effectHandler rebuilds the
                // Loaded state and re-evaluates hasChanges.
                savedStateHandle["items_state"] = newList
            }
        }
    }

    /**
     * Persist selected categories and notify the UI once they are saved.
     */
    // When the submit/update button is used.
    private fun submitCategories(source: String) {
        // Without a saved list, it returns before tracking or saving anything.
        viewModelScope.launch {
            val itemStates = savedStateHandle.get<List<CategoryItemState>?>(key = "items_state") ?: run {
                return@launch
            }

            trackCategorySelection(source, itemStates)
            // The mapped flow is collected in viewModelScope via stateIn. The success branch
            // cancels the interest reminder and reports through eventChannel whether any item is
            // selected.
            useCase.getSelectedCategoryUuidsFlow(itemStates)
                .asContentResult()
                .map { result ->
                    when (result) {
                        is ContentResult.LoadLoading -> InterestCategoriesState.Loading(topBarState)
                        is ContentResult.LoadSuccess -> {
                            cancelInterestReminder.cancel()
                            val hasSelection = itemStates.any { it.isSelected }
                            eventChannel.trySend(InterestUiEvent.SubmitEnabledChanged(hasSelection))
                        }
                        is ContentResult.LoadError -> {
                            val title = UIText.ResourceText(R.string.health_content_error_title)
                            val message = result.throwable?.message?.let {
                                UIText.DynamicText(it)
                            } ?: UIText.ResourceText(R.string.health_content_save_categories_error_message)
                            InterestCategoriesState.Error(topBarState, title, message).also {
                                savedStateHandle["submit_state"] = it
                            }
                        }
                    }
                }
                .stateIn(viewModelScope)
        }
    }

    /**
     * When isSubmitEnabled is null, it is derived from hasChanges. The button texts depend on how
     * many items were selected in the initial list, not the current one.
     */
    private fun buildLoadedState(
        items: List<CategoryItemState>,
        isSubmitEnabled: Boolean? = null
    ): InterestCategoriesState.Loaded {
        val submitEnabled = isSubmitEnabled ?: hasChanges(items)
        val initialSelectedCount = initialListCategories.count { it.isSelected }
        return InterestCategoriesState.Loaded(
            topBarState = topBarState,
            data = InterestScreenData(
                title = UIText.ResourceText(R.string.category_title),
                description = UIText.ResourceText(R.string.category_description),
                secondaryButtonText = getSecondaryButtonText(initialSelectedCount),
                primaryButtonText = getPrimaryButtonText(initialSelectedCount),
                isSubmitEnabled = submitEnabled,
                categories = items,
            )
        )
    }

    /**
     * Example: a user who had no saved interests sees "skip" here and "submit" on the primary
     * button. With one or more saved interests, the buttons read "cancel" and "update".
     */
    private fun getSecondaryButtonText(count: Int): UIText =
        if (count == 0) UIText.ResourceText(R.string.category_skip) else UIText.ResourceText(R.string.category_cancel)

    private fun getPrimaryButtonText(count: Int): UIText =
        if (count == 0) UIText.ResourceText(R.string.category_submit) else UIText.ResourceText(R.string.category_update)

    /**
     * Compares the ordered (uuid, isSelected) pairs. Example: initial [(a,false),(b,true)];
     * toggling a gives [(a,true),(b,true)], which is true. Toggling a again restores equality,
     * which is false. If the lists differ in size, the result is false.
     */
    private fun hasChanges(items: List<CategoryItemState>): Boolean =
        initialListCategories.size == items.size &&
                initialListCategories.map { it.category.uuid to it.isSelected } !=
                items.map { it.category.uuid to it.isSelected }

    /**
     * Skipped passes no source, so it navigates back without tracking. Dismissed passes a source,
     * which is tracked first. If no list is saved, neither tracking nor navigation happens.
     */
    private fun onDismissed(source: String? = null) {
        val itemStates = savedStateHandle.get<List<CategoryItemState>?>(key = "items_state") ?: run {
            return
        }
        source?.let { trackCategorySelection(it, itemStates) }
        eventChannel.trySend(InterestUiEvent.NavigateBack)
    }

    /**
     * Logs how the user left or submitted, along with the selected count and names from the given
     * list.
     */
    private fun trackCategorySelection(source: String, itemStates: List<CategoryItemState>) {
        val selectedCategoryCount = itemStates.count { it.isSelected }
        val selectedCategoryNames = itemStates.filter { it.isSelected }.map { it.category.name }
        eventManager.track(
            AnalyticsEvent.CategorySelectionEvent(
                interactionSource = source,
                selectedCount = selectedCategoryCount,
                selectedCategoryNames = selectedCategoryNames
            )
        )
    }

    companion object
}
