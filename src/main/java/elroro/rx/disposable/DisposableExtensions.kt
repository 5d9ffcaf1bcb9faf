package elroro.rx.disposable

import elroro.hs.CompositeDisposable
import elroro.hs.Disposable

/**
 * Returns the same disposable, so registering can be chained inline.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable = this.apply {
    compositeDisposable.add(this)
}
