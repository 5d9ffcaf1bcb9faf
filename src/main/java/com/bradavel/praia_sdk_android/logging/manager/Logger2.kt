/*
 * The structured logger contract is the one shared with the host app (org.prilenex.logging).
 */
package com.bradavel.praia_sdk_android.logging.manager

typealias Logger2 = org.prilenex.logging.Logger2
