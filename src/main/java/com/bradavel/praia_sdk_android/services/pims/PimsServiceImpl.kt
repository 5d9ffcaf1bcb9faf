/*
 * Implements the PIMS account operations (password change, SSO account deletion and demographics
 * linking) over a proxy contract, returning RxJava Completables. Password change and deletion
 * first check whether the user logged in directly; if not, they wait for SSO credentials before
 * making the same request. Every request passes through an HTTP error mapper, then async
 * scheduling, then exception logging.
 */
package com.bradavel.praia_sdk_android.services.pims

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.praia_sdk_android.dal.exts.applyCompletableAsync
import com.bradavel.praia_sdk_android.dal.exts.applyErrorMapping
import com.bradavel.praia_sdk_android.dal.exts.logException
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.pims.errors.UnableToLinkDemographics
import com.bradavel.praia_sdk_android.services.pims.errors.WrongCode
import com.bradavel.praia_sdk_android.services.pims.errors.datamodel.ErrorBody
import com.bradavel.praia_sdk_android.services.pims.models.ChangePasswordPayload
import com.bradavel.praia_sdk_android.services.pims.models.PimsDemographics
import io.reactivex.rxjava3.core.Completable
import retrofit2.HttpException

internal class PimsServiceImpl(private val pimsProxyContract: PimsProxyContract) : PimsService, KoinAware {

  /**
   * Resolved from Koin on first use rather than in the constructor, so the AuthService is looked
   * up only when a method needs it.
   */
  private val authService: AuthService by lazy {
    getKoin().get<AuthService>()
  }

  override fun changePassword(changePasswordPayload: ChangePasswordPayload): Completable {
    return if (authService.hasValidAccessToken()) changePasswordDirect(changePasswordPayload) else {
      // The credentials value is ignored; the request is sent only after this call emits, and if
      // it fails the request never runs.
      authService.getValidCredentials()
          .flatMapCompletable { changePasswordDirect(changePasswordPayload) }
    }
  }

  override fun deleteSsoAccount(): Completable {
    return if (authService.hasValidAccessToken()) deleteSsoAccountDirect() else {
      authService.getValidCredentials()
          .flatMapCompletable { deleteSsoAccountDirect() }
    }
  }

  private fun deleteSsoAccountDirect(): Completable {
    return pimsProxyContract.deleteSsoAccount()
        .applyErrorMapping(DeleteAccountErrorLogger::logDeleteAccountError)
        .applyCompletableAsync()
        .logException()
  }

  private fun changePasswordDirect(changePasswordPayload: ChangePasswordPayload): Completable {
    return pimsProxyContract.changePassword(changePasswordPayload)
        .applyErrorMapping(ChangePasswordErrorMapper::mapChangePasswordError)
        .applyCompletableAsync()
        .logException()
  }

  override fun linkWithDemographicsUsingEhrSystem(
      ehrName: String,
      pimsDemographics: PimsDemographics,
  ): Completable {
    return pimsProxyContract.linkWithDemographicsUsingEhrSystem(ehrName, pimsDemographics)
        .applyErrorMapping(LinkDemographicsErrorMapper::mapLinkDemographicsError)
        .applyCompletableAsync()
        .logException()
  }

  private object ChangePasswordErrorMapper {
    fun mapChangePasswordError(httpException: HttpException): Throwable {
      return try {
        // A missing body, invalid JSON or any read failure lands in the catch and returns the
        // original exception, even for a 400.
        val errorBody = httpException.response()?.errorBody()?.string()
        val mappedError = ObjectMapper().readValue(errorBody, ErrorBody::class.java)

        // Only a 400 with a parseable body becomes WrongCode carrying the server message; a 500,
        // for example, returns the HttpException unchanged.
        when (httpException.code()) {
          400 -> WrongCode(mappedError.message)
          else -> httpException
        }
      } catch (e: Exception) {
        httpException
      }
    }
  }

  private object LinkDemographicsErrorMapper {
    fun mapLinkDemographicsError(httpException: HttpException): Throwable {
      return when (httpException.code()) {
        // Only a 403 becomes UnableToLinkDemographics; every other status stays a plain
        // HttpException.
        403 -> UnableToLinkDemographics()
        else -> httpException
      }
    }
  }

  private object DeleteAccountErrorLogger {
    /**
     * Logs the status code as an error and returns the exception unchanged, so callers still see
     * the raw HttpException.
     */
    fun logDeleteAccountError(httpException: HttpException): Throwable {
      LogManager
          .getInstance()
          .e(null, "PIMS delete account error: status code=${httpException.code()}")
      return httpException
    }
  }
}
