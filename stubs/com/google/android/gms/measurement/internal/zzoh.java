// Stand-in for Play services measurement's obfuscated zzoh: a trigger URI's timestamp b and source c.
package com.google.android.gms.measurement.internal;

public class zzoh {
    public long b;
    public int c;
}
