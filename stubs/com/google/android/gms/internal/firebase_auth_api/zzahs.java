// Stand-in for Firebase Auth's obfuscated zzahs: a recaptcha config answer holding the site key path.
package com.google.android.gms.internal.firebase_auth_api;

public class zzahs {
    private final String siteKeyPath;

    public zzahs(String siteKeyPath) {
        this.siteKeyPath = siteKeyPath;
    }

    public String zza() {
        return siteKeyPath;
    }
}
