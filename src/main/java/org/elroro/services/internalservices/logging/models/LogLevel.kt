/*
 * Level of an entry sent to the remote client log.
 */
package org.elroro.services.internalservices.logging.models

enum class LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, WTF }
