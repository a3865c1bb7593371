/*
 * Dialog button listener whose click does nothing; it keeps the Start activity it was built with
 * but never reads it.
 */
package com.game.hututu.cityautoracing3d;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final Start activity;

    NoOpClickListener(Start s) {
        activity = s;
    }

    public void onClick(DialogInterface dialog, int i) {
    }
}
