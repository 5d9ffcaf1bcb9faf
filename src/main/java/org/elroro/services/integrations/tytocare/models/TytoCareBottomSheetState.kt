/*
 * The steps of the TytoCare pairing sheet in a visit: its title and the texts of its primary and
 * secondary (footer) buttons, as string resources.
 */
package org.elroro.services.integrations.tytocare.models

import androidx.annotation.StringRes
import org.elroro.R

enum class TytoCareBottomSheetState(
    @StringRes val titleText: Int,
    @StringRes val primaryButtonText: Int,
    @StringRes val secondaryButtonText: Int,
) {
    OVERVIEW(R.string.elroro_tytocare_title_overview, R.string.elroro_tytocare_button_get_started, R.string.elroro_tytocare_button_close),
    AUTHORIZE_LOCATION_PERMISSIONS(R.string.elroro_tytocare_title_permission, R.string.elroro_tytocare_button_open_settings, R.string.elroro_tytocare_back),
    ENTER_WIFI_SSID(R.string.elroro_tytocare_title_wifi_name, R.string.elroro_tytocare_button_next, R.string.elroro_tytocare_button_close),
    ENTER_WIFI_PASSWORD(R.string.elroro_tytocare_title_wifi_password, R.string.elroro_tytocare_button_create_code, R.string.elroro_tytocare_button_close),
    SCAN_QR_CODE(R.string.elroro_tytocare_title_scan_code, R.string.elroro_tytocare_button_new_code, R.string.elroro_tytocare_button_done),
    LOADING(R.string.elroro_tytocare_title_loading, R.string.elroro_tytocare_button_create_code, R.string.elroro_tytocare_button_close),
}
