// Stand-in for Play services' obfuscated d0_2: a background-state listener that ignores state changes.
package com.google.android.gms.common.api.internal;

public class d0_2 implements BackgroundDetector.BackgroundStateChangeListener {
    public d0_2(Object owner, int kind) {
    }

    @Override
    public void onBackgroundStateChanged(boolean background) {
    }
}
