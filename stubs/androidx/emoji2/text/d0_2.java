// Stand-in for androidx.emoji2's obfuscated d0_2: sets spans on the Spannable it wraps.
package androidx.emoji2.text;

import android.text.Spannable;

public class d0_2 {
    public final Spannable a;

    public d0_2(Spannable text) {
        a = text;
    }

    public void setSpan(Object what, int start, int end, int flags) {
        a.setSpan(what, start, end, flags);
    }
}
