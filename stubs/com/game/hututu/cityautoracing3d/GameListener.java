// Plain stand-in for the Play Games sign-in helper: the listener it calls.
package com.game.hututu.cityautoracing3d;

public interface GameListener {
    void onAdsReady();

    void onAdsClosed();
}
