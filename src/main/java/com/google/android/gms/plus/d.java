/*
 * Builds a fixed set of shared constants in a static initializer that runs once, when the class is
 * first used. It creates objects from other classes, one object built from two of those, and two
 * Scope values made from OAuth scope strings. Every field is final, so each is set exactly once
 * and cannot be replaced later.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.nl;
import com.google.android.gms.internal.nm;
import com.google.android.gms.internal.nn;
import com.google.android.gms.internal.no;
import com.google.android.gms.internal.np;

public final class d {
    public static final i a;
    static final com.google.android.gms.common.api.h b;
    public static final com.google.android.gms.common.api.a_2 c;
    public static final Scope d;
    public static final Scope e;
    public static final b f;
    public static final c g;
    public static final a_2 h;
    public static final h i;
    public static final g j;

    static {
        // Order matters here: c takes b and a as arguments, so both must be assigned before it.
        // Swapping them would pass null.
        a = new i();
        b = new e();
        c = new com.google.android.gms.common.api.a_2(b, a);
        d = new Scope("https://www.googleapis.com/auth/plus.login");
        e = new Scope("https://www.googleapis.com/auth/plus.me");
        f = new no();
        g = new np();
        h = new nl();
        i = new nn();
        j = new nm();
    }
}
