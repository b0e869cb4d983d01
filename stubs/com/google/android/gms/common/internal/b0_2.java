// Stand-in for Play services' obfuscated b0_2: the null-reference precondition.
package com.google.android.gms.common.internal;

public final class b0_2 {
    public static <T> T g(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
