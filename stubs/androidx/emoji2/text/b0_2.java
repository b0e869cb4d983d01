// Stand-in for androidx.emoji2's obfuscated b0_2: the span that marks one emoji.
package androidx.emoji2.text;

public class b0_2 {
    public b0_2(a0_2 metadata) {}
}
