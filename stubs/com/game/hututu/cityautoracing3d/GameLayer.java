// Plain stand-in for the Play Games sign-in helper. There is no sign-in service: it keeps its
// activity, clients, pause flag and listener and signs nobody in.
package com.game.hututu.cityautoracing3d;

import android.app.Activity;
import android.content.Intent;

public class GameLayer {
    Activity activity;
    final int clients;
    boolean paused;
    GameListener listener;

    public GameLayer(Activity activity, int clients) {
        this.activity = activity;
        this.clients = clients;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
