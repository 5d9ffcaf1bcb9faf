/*
 * The message deflection screen as the app names it: the Flutter host activity of this module.
 */
package org.prilenex.messagedeflectionmodule.ui

typealias MessageDeflectionActivity = MessageDeflectionFlutterFragmentActivity
