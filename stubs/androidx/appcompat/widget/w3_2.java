// Stand-in for appcompat's obfuscated w3_2: the executors, listeners and pool a load job is built from.
package androidx.appcompat.widget;

public class w3_2 {
    public Object a, b, c, d, e, f, i;
}
