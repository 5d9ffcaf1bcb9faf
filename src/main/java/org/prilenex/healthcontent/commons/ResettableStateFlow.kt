/*
 * State flows whose upstream can be started over: reset() cancels the running collection of the
 * upstream flow and collects it again from the start (e.g. to load again after an error).
 */
package org.prilenex.healthcontent.commons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

private class ResettableStateFlow<T>(
    private val state: StateFlow<T>,
    private val restart: MutableSharedFlow<Unit>,
) : ContentStateFlow<T>, StateFlow<T> by state {
    override fun reset() {
        restart.tryEmit(Unit)
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.stateInResettable(scope: CoroutineScope, started: SharingStarted, initialValue: T): ContentStateFlow<T> {
    val restart = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val upstream = this
    val state = restart.onStart { emit(Unit) }.flatMapLatest { upstream }.stateIn(scope, started, initialValue)
    return ResettableStateFlow(state, restart)
}

fun <T> Flow<T>.createStateIn(scope: CoroutineScope, started: SharingStarted, initialValue: T): ContentStateFlow<T> =
    stateInResettable(scope, started, initialValue)
