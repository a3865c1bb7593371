// Plain stand-in for Google Play services: a Plus API interface.
package com.google.android.gms.plus;

public interface b {
}
