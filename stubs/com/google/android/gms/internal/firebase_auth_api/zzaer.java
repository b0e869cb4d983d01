// Stand-in for Firebase Auth's obfuscated zzaer: ends a sign-in activity that cannot go on.
package com.google.android.gms.internal.firebase_auth_api;

import android.app.Activity;

public final class zzaer {
    public static void zzb(Activity activity, String appId) {
        activity.finish();
    }
}
