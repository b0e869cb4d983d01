// Stand-in for androidx.appcompat's obfuscated widget b0_2: a set of flags with two values.
package androidx.appcompat.widget;

public class b0_2 {
    public final int a;
    public Object b;
    public Object c;

    public b0_2(int a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public boolean f(int flag) {
        return (a & flag) != 0;
    }
}
