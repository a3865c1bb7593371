// Plain stand-in for Google Play services: an API's client key.
package com.google.android.gms.common.api;

public class i {
}
