/*
 * The outside integrations a device can be paired with during a visit; accountKey is the path
 * segment of the integration in the visit service's device-pairing call.
 */
package org.elroro.services.integrations.models

enum class IntegrationsAccountKey(val accountKey: String) {
    TytoCare("tytocare"),
}
