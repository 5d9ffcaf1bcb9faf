package org.elroro.dal.exts

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.elroro.dal.DataObserver
import org.elroro.dal.errorHandling.retries.GeneralRetry

/**
 * Extensions added to augment the RxJava library's base functionality.
 */

/**
 * Observe subscriptions on the main thread.
 * Includes [AndroidSchedulers.mainThread].
 */
fun Completable.observeOnMain(): Completable = this.observeOn(AndroidSchedulers.mainThread())

/**
 * Observe subscriptions on the main thread.
 * Includes [AndroidSchedulers.mainThread].
 */
fun <T : Any> Flowable<T>.observeOnMain(): Flowable<T> = this.observeOn(AndroidSchedulers.mainThread())

/**
 * Observe subscriptions on the main thread.
 * Includes [AndroidSchedulers.mainThread].
 */
fun <T : Any> Single<T>.observeOnMain(): Single<T> = this.observeOn(AndroidSchedulers.mainThread())

/**
 * Observe subscriptions on the main thread.
 * Includes [AndroidSchedulers.mainThread].
 */
fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = this.observeOn(AndroidSchedulers.mainThread())

// region: retry Rx types

/**
 * Allow retrying of completable work on failures which support as partial retries.
 * Includes [GeneralRetry] for delay support.
 */
fun Completable.retryWithDelay(retryAttempts: Int = 2, retryDelayMS: Long = 1_000): Completable =
    this.retryWhen(GeneralRetry(retryAttempts, retryDelayMS))

/**
 * Allow retrying of flow-able work on failures which support as partial retries.
 * Includes [GeneralRetry] for delay support.
 */
fun <T : Any> Flowable<T>.retryWithDelay(retryAttempts: Int = 2, retryDelayMS: Long = 1_000): Flowable<T> =
    this.retryWhen(GeneralRetry(retryAttempts, retryDelayMS))

/**
 * Allow retrying of observable work on failures which support as partial retries.
 * Includes [GeneralRetry] for delay support.
 */
fun <T : Any> Observable<T>.retryWithDelay(retryAttempts: Int = 2, retryDelayMS: Long = 1_000): Observable<T> =
    this.toFlowable(BackpressureStrategy.BUFFER).retryWhen(GeneralRetry(retryAttempts, retryDelayMS)).toObservable()

// endregion

// region: subscribe with DataObservers for flow work types

/**
 * Run the completable and return an observer that can be used subscribe callback functions to be
 * run upon success/ failure and disposal.  It also provides a dispose function.
 */
fun Completable.subscribeForDataObs(): DataObserver<Unit> {
    return object : DataObserver<Unit>() {
        /**
         * The upstream is subscribed only here, so its work starts when onSubscribe is called
         * rather than when subscribeForDataObs returns. Callbacks are delivered on the scheduler
         * of the given thread.
         */
        override fun onSubscribe(
            onSuccess: (Unit) -> Unit,
            onError: (Throwable) -> Unit,
            thread: Thread
        ): DataObserver<Unit> {
            // A Completable carries no value, so its completion is passed to onSuccess as Unit.
            this.setDisposable(
                this@subscribeForDataObs
                    .observeOn(thread.scheduler)
                    .doOnDispose { onDisposed?.invoke() }
                    .subscribe({ onSuccess(Unit) }, { onError(it) }))
            // Returning the same observer lets callers chain calls or keep it to dispose the
            // stored subscription later.
            return this
        }
    }
}

/**
 * Run the single and return an observer that can be used subscribe callback functions to be
 * run upon success/ failure and disposal.  It also provides a dispose function.
 */
fun <T : Any> Single<T>.subscribeForDataObs(): DataObserver<T> {
    // A Single delivers at most one value, so onSuccess or onError runs at most once.
    return object : DataObserver<T>() {
        override fun onSubscribe(
            onSuccess: (T) -> Unit,
            onError: (Throwable) -> Unit,
            thread: Thread
        ): DataObserver<T> {
            // onDisposed is read when disposal happens, not at subscribe time, so a handler set
            // after this call still fires. If it is null, nothing runs. doOnDispose fires only on
            // an explicit dispose, never after success or error.
            this.setDisposable(
                this@subscribeForDataObs
                    .observeOn(thread.scheduler)
                    .doOnDispose { onDisposed?.invoke() }
                    .subscribe({ onSuccess(it) }, { onError(it) })
            )
            return this
        }
    }
}

/**
 * Run the observable and return an observer that can be used subscribe callback functions to be
 * run upon success/ failure and disposal.  It also provides a dispose function.
 */
fun <T : Any> Observable<T>.subscribeForDataObs(): DataObserver<T> {
    return object : DataObserver<T>() {
        override fun onSubscribe(
            onSuccess: (T) -> Unit,
            onError: (Throwable) -> Unit,
            thread: Thread
        ): DataObserver<T> {
            // onSuccess runs once for every emitted item, despite its name. Normal completion
            // reaches neither callback, so callers can't tell from these callbacks that the stream
            // has ended.
            this.setDisposable(
                this@subscribeForDataObs
                    .observeOn(thread.scheduler)
                    .doOnDispose { onDisposed?.invoke() }
                    .subscribe({ onSuccess(it) }, { onError(it) })
            )
            return this
        }
    }
}

/** The same, called with the single as argument. */
@JvmName("subscribeSingleForDataObs")
fun <T : Any> subscribeForDataObs(single: Single<T>): DataObserver<T> = single.subscribeForDataObs()

// endregion

// region: subscribe on data thread

/**
 * Ensure this completable work is processed on the IO thread.
 * Includes [Schedulers.io] to support work on background threads.
 */
fun Completable.subscribeOnIO(): Completable = this.subscribeOn(Schedulers.io())

/**
 * Ensure this flowable work is processed on the IO thread.
 * Includes [Schedulers.io] to support work on background threads.
 */
fun <T : Any> Flowable<T>.subscribeOnIO(): Flowable<T> = this.subscribeOn(Schedulers.io())

/**
 * Ensure this single work is processed on the IO thread.
 * Includes [Schedulers.io] to support work on background threads.
 */
fun <T : Any> Single<T>.subscribeOnIO(): Single<T> = this.subscribeOn(Schedulers.io())

/**
 * Ensure this observable work is processed on the IO thread.
 * Includes [Schedulers.io] to support work on background threads.
 */
fun <T : Any> Observable<T>.subscribeOnIO(): Observable<T> = this.subscribeOn(Schedulers.io())

// endregion
