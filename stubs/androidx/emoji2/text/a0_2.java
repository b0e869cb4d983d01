// Stand-in for androidx.emoji2's obfuscated a0_2: emoji metadata, c holds its flags.
package androidx.emoji2.text;

public class a0_2 {
    public int c;
}
