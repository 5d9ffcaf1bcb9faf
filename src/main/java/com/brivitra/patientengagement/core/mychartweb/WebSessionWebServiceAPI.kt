/*
 * Builds web service requests that fetch a login token or a URL for a web session, choosing an
 * encounter, patient or user-level endpoint from the context held in MyChartWebArgs. Each builder
 * copies the caller's parameters and appends a view version and the user's locale string. The
 * login-token builder also appends a SAML token when one is available. Each builder returns an
 * unstarted IWebService, or null when there is no user. The Async variants call the matching
 * builder on the IO dispatcher, set a timeout, start the request and suspend until its complete or
 * error listener fires.
 */
package com.brivitra.patientengagement.core.mychartweb

import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.model.PEOrganizationInfo
import com.brivitra.patientengagement.core.webservice.IWebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object WebSessionWebServiceAPI {

    /**
     * Each case carries the raw value sent to the API as the requested link type. getLoginToken
     * picks one from its flags, and requestMyChartUrl always sends MobileJump.
     */
    enum class LoginTokenAccessType(val rawValue: String) {
        Standard("7"),
        FullSite("4"),
        MobileJump("2")
    }

    private const val SAML_SESSION_TOKEN = "samltoken"
    private const val LANG_KEY = "lang"
    private const val GENERIC_MO_VIEW_VERSION = "GenericMOViewVersion"

    /**
     * Created once, when the object is first used, and shared by every request below.
     */
    private val api: IWebSessionWebServiceAPI = GeneratedWebSessionWebServiceAPI.getApi()

    /**
     * Provides a login token or links.
     * @param args The [MyChartWebArgs] used to generate the token or link.
     * @param peOrganization The [PEOrganizationInfo] to send for multi org service.
     * @param useH2GMYChartFullSiteAccessToken Request a token for full site access.
     * @param usePinchToZoomTokenType Request a standard token.
     * @return The [IWebService] request, or null if there is no user.
     * @throws NullPointerException Thrown if any of the following are null: [MyChartWebArgs].
     */
    @JvmStatic
    @JvmOverloads
    fun getLoginToken(args: MyChartWebArgs, peOrganization: PEOrganizationInfo? = null, useH2GMYChartFullSiteAccessToken: Boolean = false, usePinchToZoomTokenType: Boolean = false): IWebService<GetLoginTokenResponse>? {
        // With no user, no request is built and the caller gets null.
        if (args.userContext.getUser() == null) {
            return null
        }

        // Copying into a new list keeps the additions below from changing args.parameters. A null
        // list starts empty.
        val parameters = args.parameters?.toMutableList() ?: mutableListOf()
        parameters.add(Parameter(GENERIC_MO_VIEW_VERSION, "11.3.3"))

        val authenticationComponentAPI = ComponentAPIProvider.get(ComponentAPIKey.Authentication, IAuthenticationComponentAPI::class.java)
        // The token is added only when the authentication component is registered and returns a
        // token. Otherwise the request goes without it.
        authenticationComponentAPI?.getSamlToken()?.let { samlToken ->
            parameters.add(Parameter(SAML_SESSION_TOKEN, samlToken))
        }

        // A user was checked above, but a null locale string still falls back to an empty value
        // rather than failing.
        parameters.add(Parameter(LANG_KEY, args.userContext.getUser()?.getCommandLocaleString() ?: ""))

        // when(true) takes the first flag that is true, so full-site access wins if both are set.
        // For example, (true, true) gives FullSite, (false, true) gives Standard, and (false,
        // false) gives MobileJump.
        val linkToGenerate = when (true) {
            useH2GMYChartFullSiteAccessToken -> LoginTokenAccessType.FullSite
            usePinchToZoomTokenType -> LoginTokenAccessType.Standard
            else -> LoginTokenAccessType.MobileJump
        }

        // Encounter context takes precedence over patient context, which takes precedence over the
        // user-only request. Without organization info, the request is sent as not external, with
        // an empty organization ID and not a payer.
        val webService = if (args.encounterContext != null) {
            api.getLoginTokenForEncounter(args.encounterContext, args.mode, parameters, linkToGenerate.rawValue, args.userContext.getOrganization()?.getWebsiteName() ?: "", peOrganization?.isExternal ?: false, peOrganization?.organizationID ?: "", peOrganization?.getIsPayviderPayer() ?: false)
        } else if (args.patientContext != null) {
            api.getLoginTokenForPatient(args.patientContext, args.mode, parameters, linkToGenerate.rawValue, args.userContext.getOrganization()?.getWebsiteName() ?: "", peOrganization?.isExternal ?: false, peOrganization?.organizationID ?: "", peOrganization?.getIsPayviderPayer() ?: false)
        } else {
            api.getLoginTokenForNPP(args.userContext, args.mode, parameters, linkToGenerate.rawValue, args.userContext.getOrganization()?.getWebsiteName() ?: "", peOrganization?.isExternal ?: false, peOrganization?.organizationID ?: "", peOrganization?.getIsPayviderPayer() ?: false)
        }

        // This only marks how the request runs. The caller still has to attach listeners and call
        // run.
        webService.setIsThreaded(true)
        return webService
    }

    // Runs the request on the IO dispatcher; an error yields null.
    @JvmStatic
    suspend fun getLoginTokenAsync(args: MyChartWebArgs, peOrganization: PEOrganizationInfo? = null, useH2GMYChartFullSiteAccessToken: Boolean = false, usePinchToZoomTokenType: Boolean = false): GetLoginTokenResponse? = withContext(Dispatchers.IO) {
        // A null from the builder means there is no user, so the coroutine ends with null without
        // sending anything.
        val webService = getLoginToken(args, peOrganization, useH2GMYChartFullSiteAccessToken, usePinchToZoomTokenType) ?: return@withContext null
        webService.setTimeout(3000)

        // Bridges the callback API to the coroutine, which resumes with the response on completion
        // or with null on error.
        suspendCoroutine<GetLoginTokenResponse?> { continuation ->
            webService.setCompleteListener {
                continuation.resume(it)
            }
                    .setErrorListener {
                        continuation.resume(null)
                    }
                    .run()
        }
    }

    /**
     * Provides a MyChart URL.
     * @param args The [MyChartWebArgs] used to generate the token.
     * @return The [IWebService] request, or null if there is no user.
     * @throws NullPointerException Thrown if any of the following are null: [MyChartWebArgs].
     */
    @JvmStatic
    fun requestMyChartUrl(args: MyChartWebArgs): IWebService<GetMyChartUrlResponse>? {
        // Same no-user rule as getLoginToken: nothing is built and null is returned.
        if (args.userContext.getUser() == null) {
            return null
        }

        // Unlike the login-token request, no SAML token is added here; only the view version and
        // locale are appended.
        val parameters = args.parameters?.toMutableList() ?: mutableListOf()
        parameters.add(Parameter(GENERIC_MO_VIEW_VERSION, "11.3.3"))
        parameters.add(Parameter(LANG_KEY, args.userContext.getUser()?.getCommandLocaleString() ?: ""))

        // Uses the same context precedence as getLoginToken, but always asks for the MobileJump
        // link type.
        return if (args.encounterContext != null) {
            api.requestMyChartUrlForEncounter(args.encounterContext, args.mode, args.userContext.getOrganization()?.getWebsiteName() ?: "", LoginTokenAccessType.MobileJump.rawValue, parameters)
        } else if (args.patientContext != null) {
            api.requestMyChartUrlForPatient(args.patientContext, args.mode, args.userContext.getOrganization()?.getWebsiteName() ?: "", LoginTokenAccessType.MobileJump.rawValue, parameters)
        } else {
            api.requestMyChartUrlForUser(args.userContext, args.mode, args.userContext.getOrganization()?.getWebsiteName() ?: "", LoginTokenAccessType.MobileJump.rawValue, parameters)
        }
    }

    // Runs the request on the IO dispatcher; an error yields null.
    @JvmStatic
    suspend fun requestMyChartUrlAsync(args: MyChartWebArgs): GetMyChartUrlResponse? = withContext(Dispatchers.IO) {
        val webService = requestMyChartUrl(args) ?: return@withContext null
        // Uses the same timeout value as the login-token request.
        webService.setTimeout(3000)

        // Same bridge as in getLoginTokenAsync: completion resumes with the response and an error
        // resumes with null.
        suspendCoroutine<GetMyChartUrlResponse?> { continuation ->
            webService.setCompleteListener {
                continuation.resume(it)
            }
                    .setErrorListener {
                        continuation.resume(null)
                    }
                    .run()
        }
    }
}
