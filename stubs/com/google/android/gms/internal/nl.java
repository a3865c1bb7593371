// Plain stand-in for Google Play services: an implementation of a Plus API interface.
package com.google.android.gms.internal;

public class nl implements com.google.android.gms.plus.a_2 {
}
