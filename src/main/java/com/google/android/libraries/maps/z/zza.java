/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.google.android.libraries.maps.z;

public final class zza {}
