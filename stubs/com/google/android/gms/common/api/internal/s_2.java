// Stand-in for Play services' obfuscated s_2: a remote call that takes a client and a completion.
package com.google.android.gms.common.api.internal;

public interface s_2 {
    void accept(Object client, Object completion);
}
