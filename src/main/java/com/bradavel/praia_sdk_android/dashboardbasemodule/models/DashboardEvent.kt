/*
 * Marker of events that dashboard cards (for example the provider card) report to the dashboard.
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.models

interface DashboardEvent
