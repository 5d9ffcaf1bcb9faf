/*
 * Rx helpers of the data layer: run the work on the IO scheduler and deliver results on the main
 * thread, retry with a growing delay, map HTTP errors and log failures; plus small Context helpers
 * (raw resource text, autofill support).
 */
package com.bradavel.praia_sdk_android.dal.exts

import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

fun <T : Any> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("applySchedulersTo")
fun <T : Any> applySchedulers(single: Single<T>): Single<T> = single.applySchedulers()

fun <T : Any> Single<T>.applySingleSchedulers(): Single<T> = applySchedulers()

fun <T : Any> Single<T>.setThreadSchedulers(): Single<T> = applySchedulers()

fun <T : Any> Single<T>.prepareForSubscription(): Single<T> = applySchedulers()

/** The data layer's defaults for a request: its result is delivered on the main thread. */
fun <T : Any> Single<T>.withDalDefaults(): Single<T> = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

fun <T : Any> Single<T>.observeOnMainThread(): Single<T> = observeOn(AndroidSchedulers.mainThread())

fun Completable.subscribeOnIo(): Completable = subscribeOn(Schedulers.io())

fun Completable.observeOnMain(): Completable = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.applyUpstreamTransform(): Observable<T> = subscribeOn(Schedulers.io())

fun <T : Any> Observable<T>.applyDownstreamTransform(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Resubscribes up to count more times after an error, waiting delayIncrementMs longer before each
 * attempt (1×, 2×, 3× …); the last error goes through once the retries are used up.
 */
fun <T : Any> Single<T>.retry(count: Int, delayIncrementMs: Long): Single<T> =
    retryWhen { errors ->
        errors.zipWith(Flowable.range(1, count + 1)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > count) Flowable.error(error)
                else Flowable.timer(attempt * delayIncrementMs, TimeUnit.MILLISECONDS)
            }
    }

fun <T : Any> Single<T>.withDefaultSchedulers(): Single<T> = applySchedulers()

fun Completable.applyCompletableSchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applyCompletableAsync(): Completable = applyCompletableSchedulers()

/** Replaces an HTTP error by what mapper makes of it; other errors pass unchanged. */
fun Completable.applyErrorMapping(mapper: (HttpException) -> Throwable): Completable =
    onErrorResumeNext { error -> Completable.error(if (error is HttpException) mapper(error) else error) }

fun Completable.logException(): Completable =
    doOnError { LogManager.instance.e(it, "Request failed: ${it.message}") }

fun Context.readRawResource(rawId: Int): String =
    resources.openRawResource(rawId).bufferedReader(Charsets.UTF_8).use { it.readText() }

fun isAutofillSupported(context: Context): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        context.getSystemService(AutofillManager::class.java)?.isAutofillSupported == true
