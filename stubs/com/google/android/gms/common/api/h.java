// Plain stand-in for Google Play services: an API's client builder.
package com.google.android.gms.common.api;

public abstract class h {
}
