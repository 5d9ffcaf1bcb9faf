/*
 * Handle for one asynchronous SDK call: subscribe attaches the success and error callbacks (run on
 * the chosen thread) and starts the work; dispose cancels it, and onDisposed then runs. Added to a
 * lifecycle, it disposes itself when that lifecycle is destroyed.
 */
package org.elroro.dal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class DataObserver<T> : DefaultLifecycleObserver {
    /** Where the callbacks run. */
    enum class Thread {
        MAIN, IO;

        val scheduler: Scheduler
            get() = if (this == MAIN) AndroidSchedulers.mainThread() else Schedulers.io()
    }

    var onDisposed: (() -> Unit)? = null
    private var disposable: Disposable? = null

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    fun subscribe(
        onSuccess: (T) -> Unit = DataObserverOnSuccess,
        onError: (Throwable) -> Unit = DataObserverOnError,
        thread: Thread = Thread.MAIN
    ): DataObserver<T> = onSubscribe(onSuccess, onError, thread)

    protected abstract fun onSubscribe(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit, thread: Thread): DataObserver<T>

    fun dispose() {
        disposable?.dispose()
    }

    /** True once the work has ended (success, error or dispose), or when it was never started. */
    val isDisposed: Boolean
        get() = disposable?.isDisposed ?: true

    override fun onDestroy(owner: LifecycleOwner) = dispose()

    companion object {
        /** Subscribes the observer with the given callbacks; the static form of [subscribe]. */
        fun <T> subscribe(observer: DataObserver<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): DataObserver<T> =
            observer.subscribe(onSuccess, onError)
    }
}
