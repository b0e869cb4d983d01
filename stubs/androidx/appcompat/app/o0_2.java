// Stand-in for the sign-in client behind androidx.appcompat's obfuscated o0_2: nothing to release.
package androidx.appcompat.app;

import android.content.Context;

public class o0_2 {
    public static void f(Context context) {
    }
}
