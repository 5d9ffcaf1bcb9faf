/*
 * A process-wide event bus: post (or publish) any event, listen for events of one class.
 */
package com.bradavel.praia_sdk_android.dal.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object RxBus {
    private val publisher = PublishSubject.create<Any>()

    fun post(event: Any) = publisher.onNext(event)

    fun publish(event: Any) = post(event)

    fun <T : Any> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
