/*
 * Carries the names of the permissions that must be granted before the operation can go on.
 */
package org.elroro.services.virtualvisit.errors

class NeedPermissionError(vararg val permissions: String): Throwable()
