/*
 * A MyChart (Epic) instance from epic_instances.json is the older version's model (names, org id,
 * regions, SSO and SAML environments).
 */
package com.bradavel.praia_sdk_android.epic

typealias EpicInstance = elroro.epic.EpicInstance
