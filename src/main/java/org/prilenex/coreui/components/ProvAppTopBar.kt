/*
 * Wraps screen content in a Material 3 Scaffold whose top slot is a centered app bar built from a
 * TopBarState. The title comes from the state's title, resolved through asString and then
 * toDisplayString. Each side button appears only when its click callback is passed, and its icon
 * appears only when the state also supplies an icon resource. Every bar color except the
 * background container is the theme's onBackground, read from ProvAppTheme.
 */
package org.prilenex.coreui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import org.prilenex.coreui.extensions.toDisplayString
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.coreui.util.asString

/**
 * The opt-in is required because CenterAlignedTopAppBar and its colour defaults are
 * marked as experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProvAppTopBar(
    topBarState: TopBarState,
    onRightMenuClick: (() -> Unit)? = null,
    onLeftMenuClick: (() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    // Scaffold hands its inner padding to the caller's content lambda unchanged, so the content
    // must apply that padding itself to keep clear of the bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    provAppText(
                        modifier = Modifier
                            .testTag("ProvAppTopBarTitle"),
                        message = topBarState
                            .title
                            .asString()
                            .toDisplayString(),
                        style = BaseTextStyle.TopBarTitle
                    )
                },
                actions = {
                    onRightMenuClick?.let {
                        // The right button is composed only when onRightMenuClick is non-null. Its
                        // container is transparent, so only the onBackground-tinted icon shows.
                        Button(
                            onClick = it,
                            modifier = Modifier
                                .testTag("ProvAppTopBarRightMenu"),
                            colors = ButtonDefaults
                                .buttonColors(
                                    containerColor = Color.Transparent,
                                    contentColor = ProvAppTheme
                                        .colors
                                        .onBackground
                                )
                        ) {
                            // If a callback is given but rightMenuIcon is null, the button still
                            // renders and stays clickable with nothing inside it.
                            topBarState.rightMenuIcon?.let {
                                Icon(
                                    painter = painterResource(it),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                },
                navigationIcon = {
                    onLeftMenuClick?.let {
                        // The left button mirrors the right one in the navigation slot and is
                        // composed only when onLeftMenuClick is non-null.
                        Button(
                            onClick = it,
                            modifier = Modifier
                                .testTag("ProvAppTopBarLeftMenu"),
                            colors = ButtonDefaults
                                .buttonColors(
                                    containerColor = Color.Transparent,
                                    contentColor = ProvAppTheme
                                        .colors
                                        .onBackground
                                )
                        ) {
                            // When leftMenuIcon is null, the left button is left empty but still
                            // handles clicks.
                            topBarState.leftMenuIcon?.let {
                                Icon(
                                    painter = painterResource(it),
                                    contentDescription = null,
                                )
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = ProvAppTheme
                        .colors
                        .background,
                    scrolledContainerColor = ProvAppTheme
                        .colors
                        .onBackground,
                    navigationIconContentColor = ProvAppTheme
                        .colors
                        .onBackground,
                    titleContentColor = ProvAppTheme
                        .colors
                        .onBackground,
                    actionIconContentColor = ProvAppTheme
                        .colors
                        .onBackground
                )
            )
        },
        content = {
            content(it)
        }
    )
}
