/*
 * Function object that forwards each received value to the emitter's onNext.
 */
package elroro.dialogs

import io.reactivex.rxjava3.core.ObservableEmitter

internal class ObserverSuccessCallback<T : Any>(private val emitter: ObservableEmitter<T>): (T) -> Unit {

    override operator fun invoke(value: T) {
        emitter.onNext(value)
    }
}
