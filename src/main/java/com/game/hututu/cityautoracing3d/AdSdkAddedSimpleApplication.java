/*
 * On process start, runs the platform setup first and then hands the application context to
 * com.a.a.a.j.a.
 */
package com.game.hututu.cityautoracing3d;

import android.app.Application;

public class AdSdkAddedSimpleApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		com.a.a.a.j.a(getApplicationContext());
	}

}
