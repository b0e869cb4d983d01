// Stand-in for Play services' obfuscated zzr: a measurement log callback.
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzr {
    void zza(int type, String name, List<Object> args, boolean flag, boolean flag2);
}
