/*
 * Lets the host app supply auth tokens: subscribing to tokenObservable calls onNewTokenRequest,
 * and tokens passed to setNewAuthToken reach current subscribers.
 */
package org.elroro

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.elroro.dal.exts.subscribeOnIO

abstract class RefreshTokenContract {
    private val tokenSubject: PublishSubject<String> = PublishSubject.create()

    // Asks the host app for a new token whenever someone subscribes
    internal val tokenObservable: Observable<String>
        get() = tokenSubject
            .mergeWith(Completable.fromAction { onNewTokenRequest() })
            .subscribeOnIO()

    fun setNewAuthToken(token: String) {
        // A PublishSubject keeps nothing, so a token set while nobody subscribes is lost.
        tokenSubject.onNext(token)
    }

    abstract fun onNewTokenRequest()
}
