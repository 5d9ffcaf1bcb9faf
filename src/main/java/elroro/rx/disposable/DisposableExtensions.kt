/*
 * Registers a Disposable with a CompositeDisposable and returns that same Disposable, so the call
 * can end a chain.
 */
package elroro.rx.disposable

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable = this.apply {
    compositeDisposable.add(this)
}
