/*
 * Entry point of the message-deflection (message assist) screen as the app names it: launch opens
 * it, optionally for one recipient. It is the module's navigator (MessageDeflectionModule).
 */
package org.prilenex.messagedeflectionmodule

typealias MessageDeflectionFeature = elroro.messagedeflection.MessageDeflectionNavigator
