package com.brivitra.patientengagement.core.session

import android.content.Context
import android.net.Uri
import android.util.Log
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI.IPhonebookEntry
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI
import com.brivitra.patientengagement.core.mychartweb.GetLoginTokenResponse
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs
import com.brivitra.patientengagement.core.utilities.guard
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener

/**
 * Class to remember if a org to org jump needed to be done
 */
class MyChartOrgToOrgJumpManager {
    companion object{
        private var autoJumpDeepLinkUrl: String? = null
        /**
         * Set the URL that will be used by MyChart on app launch. The URI should be in the form of
         * epichttp://tokenlogin?oauthtoken=<token>&orgid=<org-id>.
         * This value is stored in memory. To store it in persistent storage, do it outside of this SDK
         * @param deepLinkUrl Uri to set
         */
        @JvmStatic
        fun setJumpUri(deepLinkUrl: String) {
            // A non-null result from guard means the host is not tokenlogin; that case is only
            // logged.
            guard(Uri.parse(deepLinkUrl).host.equals("tokenlogin", true))?.let {
                Log.e("MyChart", "setJumpToken: illegal jump uri format send to jump manager")
            }
            // The URL is stored even when the host check failed.
            autoJumpDeepLinkUrl = deepLinkUrl
        }

        /**
         * Checks whether there is a jump uri available to be handled
         */
        @JvmStatic
        fun hasLaunchUri(): Boolean{
            // A null, empty or whitespace-only value counts as no launch URI.
            return !StringUtils.isNullOrWhiteSpace(autoJumpDeepLinkUrl)
        }

        /**
         * Returns the jump uri if it exists and clears it out, so subsequent calls will return null.
         */
        @JvmStatic
        fun getAndClearLaunchUri(): Uri?{
            // Reads and clears in one call, so a second call returns null until setJumpUri runs
            // again.
            val hasLaunchUri = hasLaunchUri()
            val launchUri = if (hasLaunchUri) Uri.parse(autoJumpDeepLinkUrl) else null
            if(hasLaunchUri) {
                autoJumpDeepLinkUrl = null
            }
            return launchUri
        }

        /**
         * Checks whether the login token response allows a jump to another org. If so, logs out,
         * stores the jump uri for that org and reports the outcome to the callback.
         */
        @JvmStatic
        fun tryToJumpToRemoteOrg(context: Context, getLoginTokenResponse: GetLoginTokenResponse?, myChartWebArgs: MyChartWebArgs?, callback: IOrgToOrgCallback) {
            // With no response there is nothing to jump to, so the callback gets false right away.
            if(getLoginTokenResponse == null){
                callback.orgToOrgResult(false)
                return
            }
            val myChartRefComponentAPI: IMyChartRefComponentAPI? = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI::class.java)
            val appComponentApi: IApplicationComponentAPI? = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
            // The jump token comes from the "token" query parameter of the redirect URL.
            val url: String = getLoginTokenResponse.getRedirectURL()
            val jumpToken = getJumpToken(url)

            // guard returns non-null when any listed condition is false; all must hold, including
            // non-branded app, "handleepichttp" mode and a non-blank token.
            val precondFail = guard(
                myChartWebArgs != null,
                (myChartRefComponentAPI != null),
                (appComponentApi != null),
                appComponentApi?.isBrandedApp() != true,
                getLoginTokenResponse.doesSupportMobileTokenJump(),
                myChartWebArgs?.getMode() == "handleepichttp",
                (myChartWebArgs?.getParameters()?.any { param ->
                    val epichttp = "epichttp"
                    val epichttpURI = "epichttp://home"
                    param.getName() == epichttp && param.getValue().startsWith(epichttpURI)
                }) == true,
                !StringUtils.isNullOrWhiteSpace(jumpToken)
            )

            // Any failed precondition reports false without calling the phonebook service.
            if (precondFail != null){
                callback.orgToOrgResult(false)
                return
            }

            // When the preconditions pass, the callback runs only after the phonebook entries
            // load.
            myChartRefComponentAPI?.loadAllPhonebookEntries(
                context,
                    object : OnWebServiceCompleteListener<List<IPhonebookEntry>> {
                    override fun onWebServiceComplete(phonebookEntries: List<IPhonebookEntry>?) {
                        // Logout of the current organization
                        val appComponentAPI: IApplicationComponentAPI? = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
                        var entryOrg: IPhonebookEntry? = null

                        if (phonebookEntries != null) {
                            for (entry in phonebookEntries) {
                                // First choice is the entry whose DxoId equals the CE location ID
                                // of the response.
                                if (entry.getDxoId() == getLoginTokenResponse?.getCELocationId()) {
                                    entryOrg = entry
                                    break
                                }
                            }
                        }

                        // Only when no entry matches the CE location ID is the fallback ID tried;
                        // a null list leaves entryOrg null.
                        if (entryOrg == null) {
                            // Fall back to the fallback CE location ID
                            if (phonebookEntries != null) {
                                for (entry in phonebookEntries!!) {
                                    if (entry.getDxoId() == getLoginTokenResponse?.getFallbackCELocationId()) {
                                        entryOrg = entry
                                        break
                                    }
                                }
                            }
                        }

                        // Without a matching org or the application API nothing is changed and
                        // false is reported.
                        val cannotGetEntryOrgOrAppComponentApi = guard(entryOrg != null, appComponentAPI!=null)
                        if (cannotGetEntryOrgOrAppComponentApi != null) {
                            callback.orgToOrgResult(false)
                            return
                        }

                        // Logout runs before the jump URI is stored and before true is reported.
                        appComponentAPI?.logout(context, null, false)
                        setJumpUri("epichttp://tokenlogin?oauthtoken=${Uri.encode(jumpToken)}&orgid=${entryOrg?.getOrgId()}")
                        callback.orgToOrgResult(true)
                    }
                })
        }

        private fun getJumpToken(url: String): String? {
            val tokenStr = "token"
            val uri: Uri = Uri.parse(url)
            return uri.getQueryParameter(tokenStr)
        }
    }
}
