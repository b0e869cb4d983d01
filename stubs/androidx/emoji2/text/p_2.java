// Stand-in for emoji2's obfuscated p_2: an emoji setup bound to the application context.
package androidx.emoji2.text;

import android.content.Context;

public class p_2 {
    public p_2(Context context, boolean b) {}
}
