/*
 * The interest picker's content: a top bar with a close icon, then a spinner, an error with retry,
 * or the title, description, one checkbox row per category (a tap on the row toggles it) and the two
 * buttons (skip or cancel, submit or update).
 */
package org.prilenex.healthcontent.presentation.interestcategory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.prilenex.coreui.components.BaseTextStyle
import org.prilenex.coreui.components.ErrorContent
import org.prilenex.coreui.components.ProvAppButton
import org.prilenex.coreui.components.ProvAppButtonType
import org.prilenex.coreui.components.ProvAppCheckBox
import org.prilenex.coreui.components.ProvAppTopBar
import org.prilenex.coreui.components.provAppText
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.coreui.util.asString

/**
 * Source strings carried by the Dismissed and Submitted events, so a close tap can be told apart
 * from a swipe, which the fragment reports as "swipe".
 */
private const val SOURCE_CLOSE = "close"
private const val SOURCE_SUBMIT = "submit"

@Composable
internal fun InterestCategoriesScreen(state: InterestCategoriesState, onEvent: (InterestCategoryEvent) -> Unit) {
    // The left icon sends Dismissed("close") in every state, including loading and error.
    ProvAppTopBar(
        topBarState = state.topBarState,
        onLeftMenuClick = { onEvent(InterestCategoryEvent.Dismissed(SOURCE_CLOSE)) },
    ) { padding ->
        val modifier = Modifier.padding(padding)
        // The when over the sealed state needs no else branch; a new state subclass makes it fail
        // to compile until it is handled.
        when (state) {
            is InterestCategoriesState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is InterestCategoriesState.Error -> ErrorContent(
                title = state.title,
                message = state.message,
                onRetry = { onEvent(InterestCategoryEvent.Back) },
                modifier = modifier,
            )
            is InterestCategoriesState.Loaded -> InterestList(state.data, onEvent, modifier)
        }
    }
}

@Composable
private fun InterestList(data: InterestScreenData, onEvent: (InterestCategoryEvent) -> Unit, modifier: Modifier) {
    val sizing = ProvAppTheme.sizing
    // A plain Column composes every category at once; verticalScroll lets a long list and the
    // buttons after it be reached.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(sizing.normal),
        verticalArrangement = Arrangement.spacedBy(sizing.base),
    ) {
        provAppText(message = data.title.asString(), style = BaseTextStyle.Heading1)
        provAppText(message = data.description.asString(), style = BaseTextStyle.Description)
        // The row and its checkbox both send the same ItemToggled(item), so one tap on either
        // sends one event.
        data.categories.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onEvent(InterestCategoryEvent.ItemToggled(item)) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // checked comes only from item.isSelected and the checkbox keeps no state of its
                // own, so it changes only when the view model sends new data.
                ProvAppCheckBox(checked = item.isSelected, onCheckedChange = { onEvent(InterestCategoryEvent.ItemToggled(item)) })
                provAppText(message = item.category.name, style = BaseTextStyle.Body)
            }
        }
        // Stays disabled while isSubmitEnabled is false; its label is the one data supplies, so
        // one button serves both submit and update.
        ProvAppButton(
            text = data.primaryButtonText.asString(),
            type = ProvAppButtonType.FILLED,
            modifier = Modifier.fillMaxWidth(),
            enabled = data.isSubmitEnabled,
            onClick = { onEvent(InterestCategoryEvent.Submitted(SOURCE_SUBMIT)) },
        )
        // Always enabled, and sends Skipped whichever label it shows, skip or cancel.
        ProvAppButton(
            text = data.secondaryButtonText.asString(),
            type = ProvAppButtonType.OUTLINED,
            modifier = Modifier.fillMaxWidth(),
            onClick = { onEvent(InterestCategoryEvent.Skipped) },
        )
    }
}
