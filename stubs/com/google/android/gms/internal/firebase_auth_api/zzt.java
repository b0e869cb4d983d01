// Stand-in for Firebase Auth's obfuscated zzt: a splitter on one character that keeps empty parts.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class zzt {
    private final char separator;

    private zzt(char separator) {
        this.separator = separator;
    }

    public static zzt zza(char separator) {
        return new zzt(separator);
    }

    public List<String> zza(CharSequence text) {
        return Arrays.asList(text.toString().split(Pattern.quote(String.valueOf(separator)), -1));
    }
}
