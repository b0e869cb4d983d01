// Stand-in for Play services' obfuscated d0_2: a background-state listener bound to its owner.
package com.google.android.gms.common.api.internal;

public class d0_2 {
    public final Object a;

    public d0_2(Object owner, int kind) {
        a = owner;
    }
}
