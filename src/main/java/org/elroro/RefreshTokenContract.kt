package org.elroro

import elroro.et.b
import elroro.gs.k
import org.elroro.dal.exts.subscribeOnIO

abstract class RefreshTokenContract {
    private val tokenSubject: b<String> = b.j0()

    // Asks the host app for a new token whenever someone subscribes
    internal val tokenObservable: k<String>
        get() = tokenSubject
            .p { onNewTokenRequest() }
            .subscribeOnIO()

    /**
     * Call this after onNewTokenRequest. An empty string makes the pending 401 fail and signs the
     * user out.
     */
    fun setNewAuthToken(token: String) {
        tokenSubject.onNext(token)
    }

    abstract fun onNewTokenRequest()
}
