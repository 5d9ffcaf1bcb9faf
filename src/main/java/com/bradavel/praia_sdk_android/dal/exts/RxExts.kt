/*
 * Rx helpers of the data layer: run the work on the IO scheduler and deliver results on the main
 * thread; plus small Context helpers (raw resource text, autofill support).
 */
package com.bradavel.praia_sdk_android.dal.exts

import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T : Any> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("applySingleSchedulers")
fun <T : Any> applySchedulers(single: Single<T>): Single<T> = single.applySchedulers()

fun <T : Any> Single<T>.withDefaultSchedulers(): Single<T> = applySchedulers()

fun Completable.applyCompletableSchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Context.readRawResource(rawId: Int): String =
    resources.openRawResource(rawId).bufferedReader(Charsets.UTF_8).use { it.readText() }

fun isAutofillSupported(context: Context): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        context.getSystemService(AutofillManager::class.java)?.isAutofillSupported == true
