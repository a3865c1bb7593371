/*
 * Handler that calls initAds on the owning Start activity for every message it receives, whatever
 * the message holds.
 */
package com.game.hututu.cityautoracing3d;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {
    final Start activity;

    StartHandler(Start s) {
        activity = s;
    }

    public void handleMessage(Message message) {
        this.activity.initAds();
    }
}
