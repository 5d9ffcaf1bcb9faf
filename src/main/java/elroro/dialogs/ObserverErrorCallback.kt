/*
 * Function object that forwards each received throwable to the emitter's onError.
 */
package elroro.dialogs

import io.reactivex.rxjava3.core.ObservableEmitter

internal class ObserverErrorCallback(private val emitter: ObservableEmitter<*>): (Throwable) -> Unit {

    override operator fun invoke(value: Throwable) {
        emitter.onError(value)
    }
}
