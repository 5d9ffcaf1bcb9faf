/*
 * Open activity that adds no members beyond what ThemedActivity provides.
 */
package com.bradavel.dashboardbasemodule.views

import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity

open class BaseHomeActivity : ThemedActivity()
