package com.bradavel.healthapp.mvvm.util.apptentive

/**
 * Each event code lives in value, independent of the constant name.
 */
enum class ApptentiveEvent(val value: String) {
  // HC-Event1 - Successful sign-in
  SignInSuccess("HC-Event1"),

  // HC-Event2 - Book Retail visit
  BooksRetailVisit("HC-Event2"),

  // HC-Event3 - Successful virtual visit
  SuccessfulVirtualVisit("HC-Event3"),

  // HC-Event4 - My Chart
  MyChart("HC-Event4")
}
