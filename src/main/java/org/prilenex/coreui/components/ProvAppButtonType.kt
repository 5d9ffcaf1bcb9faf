/*
 * The two button looks ProvAppButton draws.
 */
package org.prilenex.coreui.components

enum class ProvAppButtonType { FILLED, OUTLINED }
