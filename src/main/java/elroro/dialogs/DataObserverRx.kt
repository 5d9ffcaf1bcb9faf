/*
 * Wraps a DataObserver as an RxJava Observable: each subscription subscribes the observer with
 * callbacks forwarding values to onNext and errors to onError. Cancelling runs both doOnDispose
 * and doFinally, so dispose is called twice; termination calls it once.
 */
package elroro.dialogs

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import org.elroro.dal.DataObserver

private fun <T : Any> bindEmitter(observer: DataObserver<T>, emitter: ObservableEmitter<T>) {
    observer.subscribe(
        ObserverSuccessCallback(emitter),
        ObserverErrorCallback(emitter)
    )
}

private fun disposeOnCancel(observer: DataObserver<*>) {
    observer.dispose()
}

private fun disposeOnFinish(observer: DataObserver<*>) {
    observer.dispose()
}

internal fun <T : Any> DataObserver<T>.toObservable(): Observable<T> {
    return Observable
        .create<T> { emitter -> bindEmitter(this, emitter) }
        .doOnDispose { disposeOnCancel(this) }
        .doFinally { disposeOnFinish(this) }
}
