// Plain stand-in for the ad SDK: its start. There is no ad service; it keeps the context.
package com.a.a.a;

import android.content.Context;

public class j {
    public static Context context;

    public static void a(Context context) {
        j.context = context;
    }
}
