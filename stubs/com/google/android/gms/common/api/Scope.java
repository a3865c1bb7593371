// Plain stand-in for Google Play services: an OAuth scope.
package com.google.android.gms.common.api;

/**
 * Two scopes made from the same uri are unequal in this stub, which keeps Object's equals and
 * hashCode, unlike Play services, where scopes with equal uris compare equal.
 */
public class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
