/*
 * Builds the web service requests that open a MyChart web session, one asking for a MyChart URL
 * and the other for a login token. Both append a view-version parameter and a lang parameter taken
 * from the current user's locale to the list from webArgs.getParameters(), or to a new list when
 * that is null. Each then picks its call by the most specific context present: encounter, then
 * patient, then user. The token request also adds a SAML token when the authentication component
 * supplies one and chooses its access type from two flags. Both return null when the user context
 * has no user.
 */
package com.brivitra.patientengagement.core.mychartweb;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for {@link com.brivitra.patientengagement.core.mychartweb.GeneratedWebSessionWebServiceAPI} to construct
 * various web service calls with their required parameters.
 */

public class WebSessionWebServiceAPIHelper {

    /**
     * Parameter names added to each request; the lang value comes from the user's locale and the
     * samltoken value from the authentication component.
     */
    private static final String LANG_KEY = "lang";
    private static final String GENERIC_MO_VIEW_VERSION = "GenericMOViewVersion";
    private static final String SAML_SESSION_TOKEN = "samltoken";

    /**
     * Access-type codes passed to the service: requestMyChartUrl always sends the mobile code,
     * while getLoginToken chooses among all three from its flags.
     */
    private static final String LOGIN_TOKEN_ACCESS_TYPE_MOBILE = "2";
    private static final String LOGIN_TOKEN_ACCESS_TYPE_FULL_SITE = "4";
    private static final String LOGIN_TOKEN_ACCESS_TYPE_STANDARD = "7";

    /**
     * Equivalent to getLoginToken(webArgs, null, false, false): mobile access, remoteForOrg false
     * and an empty remote organization ID.
     */
    public static IWebService<GetLoginTokenResponse> getLoginToken(MyChartWebArgs webArgs) {
        return getLoginToken(webArgs, null, false, false);
    }

    public static IWebService<GetMyChartUrlResponse> requestMyChartUrl(MyChartWebArgs webArgs) {
        IWebSessionWebServiceAPI webSessionWebServiceAPI = GeneratedWebSessionWebServiceAPI.getApi();
        // When the user context has no organization, the brand name stays empty.
        IPEOrganization organization = webArgs.getUserContext().getOrganization();
        String myChartBrandName = "";
        if (organization != null) {
            myChartBrandName = organization.getWebsiteName();
        }

        List<Parameter> params = webArgs.getParameters();
        final String CURRENT_MO_VIEW_VERSION = "1";
        String moViewVersion = "10.4.2";
        if (StringUtils.isNullOrWhiteSpace(moViewVersion)) {
            moViewVersion = CURRENT_MO_VIEW_VERSION;
        }
        // webArgs may carry no parameter list; a new one is made so the version and lang
        // parameters can still be added.
        if (params == null) {
            params = new ArrayList<>();
        }
        Parameter moViewVersionParam = new Parameter(GENERIC_MO_VIEW_VERSION, moViewVersion);
        params.add(moViewVersionParam);

        // Add the lang as a parameter.
        IPEUser currentUser = webArgs.getUserContext().getUser();
        // Returns null instead of a request when there is no user, so callers must check the
        // result; by then the version parameter has already been appended.
        if (currentUser == null) {
            return null;
        }
        String lang = currentUser.getLocaleString();
        // Any locale containing "mn" in any case, e.g. "mn-MN" or "MN", is sent as zz-Epic instead
        // of the locale itself.
        if (lang.toLowerCase().contains("mn")) {
            lang = "zz-Epic";
        }
        Parameter langParam = new Parameter(LANG_KEY, lang);
        params.add(langParam);

        IWebService<GetMyChartUrlResponse> request;
        // An encounter context wins even when a patient context is also set; the user context is
        // the fallback when neither is present.
        if (webArgs.getEncounterContext() != null) {
            request = webSessionWebServiceAPI.requestMyChartUrlForEncounter(webArgs.getEncounterContext(), webArgs.getMode(), myChartBrandName, LOGIN_TOKEN_ACCESS_TYPE_MOBILE, params);
        } else if (webArgs.getPatientContext() != null) {
            request = webSessionWebServiceAPI.requestMyChartUrlForPatient(webArgs.getPatientContext(), webArgs.getMode(), myChartBrandName, LOGIN_TOKEN_ACCESS_TYPE_MOBILE, params);
        } else {
            request = webSessionWebServiceAPI.requestMyChartUrlForUser(webArgs.getUserContext(), webArgs.getMode(), myChartBrandName, LOGIN_TOKEN_ACCESS_TYPE_MOBILE, params);
        }
        return request;
    }

    public static IWebService<GetLoginTokenResponse> getLoginToken(MyChartWebArgs webArgs, PEOrganizationInfo remoteOrganizationInfo, boolean useFullSite, boolean useStandardMode) {
        IWebSessionWebServiceAPI webSessionWebServiceAPI = GeneratedWebSessionWebServiceAPI.getApi();

        List<Parameter> params = webArgs.getParameters();
        final String CURRENT_MO_VIEW_VERSION = "1";
        String moViewVersion = "10.4.2";
        if (StringUtils.isNullOrWhiteSpace(moViewVersion)) {
            moViewVersion = CURRENT_MO_VIEW_VERSION;
        }
        if (params == null) {
            params = new ArrayList<>();
        }
        Parameter moViewVersionParam = new Parameter(GENERIC_MO_VIEW_VERSION, moViewVersion);
        params.add(moViewVersionParam);

        // Added only when the authentication component is registered and returns a non-null token;
        // getSamlToken is called once to test and again to read the value.
        IAuthenticationComponentAPI authAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        if (authAPI != null && authAPI.getSamlToken() != null) {
            Parameter samlTokenParameter = new Parameter(SAML_SESSION_TOKEN, authAPI.getSamlToken());
            params.add(samlTokenParameter);
        }

        // Add the lang as a parameter.
        IPEUser currentUser = webArgs.getUserContext().getUser();
        // Same null return as requestMyChartUrl; params may already hold the version and SAML
        // parameters at this point.
        if (currentUser == null) {
            return null;
        }
        String lang = currentUser.getLocaleString();
        if (lang.toLowerCase().contains("mn")) {
            lang = "zz-Epic";
        }
        Parameter langParam = new Parameter(LANG_KEY, lang);
        params.add(langParam);

        IWebService<GetLoginTokenResponse> request;

        String accessType;
        // useFullSite takes precedence: true gives the full-site code whatever useStandardMode is,
        // and both false gives the mobile code.
        if (useFullSite) {
            accessType = LOGIN_TOKEN_ACCESS_TYPE_FULL_SITE;
        } else if (useStandardMode) {
            accessType = LOGIN_TOKEN_ACCESS_TYPE_STANDARD;
        } else {
            accessType = LOGIN_TOKEN_ACCESS_TYPE_MOBILE;
        }

        IPEOrganization organization = webArgs.getUserContext().getOrganization();
        String myChartBrandName = "";
        if (organization != null) {
            myChartBrandName = organization.getWebsiteName();
        }
        // Without remote organization info the request carries remoteForOrg false and an empty
        // organization ID; with it, both come from the PEOrganizationInfo.
        boolean remoteForOrg = false;
        String remoteOrgId = "";
        if (remoteOrganizationInfo != null) {
            remoteForOrg = remoteOrganizationInfo.isExternal();
            remoteOrgId = remoteOrganizationInfo.getOrganizationID();
        }

        // Same encounter, patient, user precedence as requestMyChartUrl; the last argument is
        // always false here.
        if (webArgs.getEncounterContext() != null) {
            request = webSessionWebServiceAPI.getLoginTokenForEncounter(webArgs.getEncounterContext(), webArgs.getMode(), params, accessType, myChartBrandName, remoteForOrg, remoteOrgId, false);
        } else if (webArgs.getPatientContext() != null) {
            request = webSessionWebServiceAPI.getLoginTokenForPatient(webArgs.getPatientContext(), webArgs.getMode(), params, accessType, myChartBrandName, remoteForOrg, remoteOrgId, false);
        } else {
            request = webSessionWebServiceAPI.getLoginTokenForNPP(webArgs.getUserContext(), webArgs.getMode(), params, accessType, myChartBrandName, remoteForOrg, remoteOrgId, false);
        }
        return request;
    }
}
