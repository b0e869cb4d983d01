// Stand-in for androidx.appcompat's obfuscated s0_2: a plain holder of three values and a kind.
package androidx.appcompat.app;

public class s0_2 {
    public Object b;
    public Object c;
    public Object d;

    public s0_2(Object b, Object c, Object d, int a) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
