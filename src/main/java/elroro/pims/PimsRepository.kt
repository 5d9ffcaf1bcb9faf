/*
 * Wraps each PimsApi call with error translation and IO scheduling, building every chain as the
 * api call, then mapErrorReturn, then handleGeneralErrors, then subscribeOnIo. Account deletion
 * and password change first ask the SsoClient whether it is logged in and, if not, run the call
 * inside the block given to ssoState.credentials.l; otherwise they call straight through. The
 * SsoClient is resolved through getKoin only when ssoState is first read.
 */
package elroro.pims

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.healthapp.mvvm.services.pims.errors.UnableToLinkDemographics
import com.bradavel.healthapp.mvvm.services.pims.errors.WrongCode
import com.bradavel.healthapp.mvvm.services.pims.models.ChangePasswordPayload
import com.bradavel.healthapp.mvvm.services.pims.models.PimsDemographics
import elroro.auth.SsoClient
import elroro.errors.ErrorMessage
import elroro.logging3.LogManager
import elroro.util2.handleGeneralErrors
import elroro.util2.mapErrorReturn
import elroro.util2.subscribeOnIo

class PimsRepository(private val pimsProxyContract: PimsApi) : PimsRepositoryContract, elroro.o00.a {
    private val ssoStateHolder = lazy { getKoin().get<SsoClient>() }

    override fun deleteSsoAccount(): elroro.gs.a {
        // The logged-out case hands the delete to credentials.l as a block, while the logged-in
        // case runs it immediately; both paths build the same chain.
        return if (!ssoState.isSsoLoggedIn()) {
            ssoState.credentials.l {
                deleteSsoAccountWithAccessToken()
            }
        } else deleteSsoAccountWithAccessToken()
    }

    override fun linkWithDemographics(
        ehrName: String,
        pimsDemographics: PimsDemographics
    ): elroro.gs.a {
        return pimsProxyContract.linkWithDemographics(
            ehrName,
            pimsDemographics
        )
            .mapErrorReturn { error ->
                if (error.code() == 403) {
                    // Only a 403 status becomes UnableToLinkDemographics; every other error passes
                    // through unchanged so handleGeneralErrors still sees it.
                    UnableToLinkDemographics()
                } else {
                    error
                }
            }
            .handleGeneralErrors()
            .subscribeOnIo()
    }

    override fun changePassword(
        changePasswordPayload: ChangePasswordPayload
    ): elroro.gs.a {
        return if (!ssoState.isSsoLoggedIn())
            ssoState.credentials.l {
                changePasswordDirect(changePasswordPayload)
            }
        else changePasswordDirect(changePasswordPayload)
    }

    private fun changePasswordDirect(
        payload: ChangePasswordPayload
    ): elroro.gs.a {
        return pimsProxyContract.changePassword(payload)
            .mapErrorReturn { error ->
                try {
                    // The body is parsed before the status is checked, so if reading or parsing it
                    // throws, any status, 400 included, goes back as the raw error through the
                    // catch.
                    val mapper = ObjectMapper()
                    val errorBody =
                        mapper.readValue(error.response()?.errorBody()?.string(), ErrorMessage::class.java)
                    // A 400 whose body parsed maps to WrongCode carrying the server's message;
                    // parsed bodies with other statuses fall through to the original error below.
                    if (error.code() == 400) {
                        return@mapErrorReturn WrongCode(errorBody.message)
                    }
                } catch (e: Exception) {
                    return@mapErrorReturn error
                }
                error
            }.handleGeneralErrors().subscribeOnIo()
    }

    private fun deleteSsoAccountWithAccessToken(): elroro.gs.a {
        return pimsProxyContract.deleteAccount()
            .mapErrorReturn { error ->
                LogManager.getInstance().logError(
                    message = "PIMS delete account error: status code=" + error.code()
                )
                // The status code is logged, and the error is then returned unchanged, so callers
                // see the same failure.
                error
            }.handleGeneralErrors().subscribeOnIo()
    }

    /**
     * Reading this forces the lazy holder, which resolves SsoClient from Koin once and reuses that
     * instance on later reads.
     */
    private val ssoState: SsoClient get() = ssoStateHolder.value
}
