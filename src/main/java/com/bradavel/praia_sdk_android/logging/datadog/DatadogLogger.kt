/*
 * The SDK's Datadog logger is PraiaDatadogLogger (registered under that type in the logging module).
 */
package com.bradavel.praia_sdk_android.logging.datadog

typealias DatadogLogger = PraiaDatadogLogger
