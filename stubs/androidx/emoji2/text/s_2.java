// Stand-in for androidx.emoji2's obfuscated s_2: the callback that handles each emoji found.
package androidx.emoji2.text;

public interface s_2 {
    Object g();

    boolean h(CharSequence text, int start, int end, a0_2 metadata);
}
