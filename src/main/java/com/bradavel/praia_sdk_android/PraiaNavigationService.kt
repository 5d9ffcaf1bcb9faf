/*
 * The main activity's SDK delegate (saved state, notification intents, virtual visit start) is
 * MainActivityHelper; the host knows it under these two names.
 */
package com.bradavel.praia_sdk_android

typealias PraiaNavigationService = MainActivityHelper

typealias ActivityHelper = MainActivityHelper
