/*
 * A tappable, underline-free link span in the link colour: the older version's LinkSpan.
 */
package com.bradavel.praia_sdk_android.util

typealias LinkSpan = elroro.common.LinkSpan
