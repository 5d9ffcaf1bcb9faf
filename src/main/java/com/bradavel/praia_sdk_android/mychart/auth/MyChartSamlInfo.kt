/*
 * The SDK's name for the MyChart SAML user name and token, held by the older version as
 * elroro.mychart.MyChartSAMLInfo.
 */
package com.bradavel.praia_sdk_android.mychart.auth

typealias MyChartSamlInfo = elroro.mychart.MyChartSAMLInfo
