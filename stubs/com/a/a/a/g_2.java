// Plain stand-in for the ad SDK: the ad manager of an activity. It keeps the ad unit and shows nothing.
package com.a.a.a;

import android.app.Activity;

public class g_2 {
    public final Activity activity;
    public d_2 unit;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    public void a(d_2 unit) {
        this.unit = unit;
    }
}
