// Plain stand-in for the ad SDK: an ad unit named by its id.
package com.a.a.a;

public class d_2 {
    public final String id;

    d_2(String id) {
        this.id = id;
    }

    public static d_2 a(String id) throws e_2 {
        if (id == null || id.isEmpty()) {
            throw new e_2("empty ad unit id");
        }
        return new d_2(id);
    }
}
