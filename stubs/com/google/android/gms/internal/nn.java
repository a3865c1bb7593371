// Plain stand-in for Google Play services: an implementation of a Plus API interface.
package com.google.android.gms.internal;

public class nn implements com.google.android.gms.plus.h {
}
