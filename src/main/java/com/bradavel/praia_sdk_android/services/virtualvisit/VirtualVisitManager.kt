/*
 * The dashboard's name for the virtual-visit session state (the Koin single VirtualVisitSessionManager).
 */
package com.bradavel.praia_sdk_android.services.virtualvisit

typealias VirtualVisitManager = VirtualVisitSessionManager
