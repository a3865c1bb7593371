// Plain stand-in for Google Play services: an API, made of its client builder and key.
package com.google.android.gms.common.api;

public class a_2 {
    public final h builder;
    public final i key;

    public a_2(h builder, i key) {
        this.builder = builder;
        this.key = key;
    }
}
