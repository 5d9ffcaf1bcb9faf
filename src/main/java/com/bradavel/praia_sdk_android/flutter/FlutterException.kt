/*
 * The exception a Flutter-side crash is rebuilt into is the older version's FlutterException.
 */
package com.bradavel.praia_sdk_android.flutter

typealias FlutterException = com.bradavel.healthapp.mvvm.flutter.FlutterException
