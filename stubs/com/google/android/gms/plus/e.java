// Plain stand-in for Google Play services: the Plus client builder.
package com.google.android.gms.plus;

public class e extends com.google.android.gms.common.api.h {
}
