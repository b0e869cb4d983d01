// Stand-in for Firebase Auth's obfuscated zzac: the null-or-empty string test.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzac {
    public static boolean zzc(String s) {
        return s == null || s.isEmpty();
    }
}
