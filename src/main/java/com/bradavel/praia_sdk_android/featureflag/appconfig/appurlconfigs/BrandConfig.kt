/*
 * The brand config model is the older version's (brand name, titles, support phone numbers).
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs

typealias BrandConfig = com.bradavel.featureflag.appconfig.appurlconfigs.BrandConfig
