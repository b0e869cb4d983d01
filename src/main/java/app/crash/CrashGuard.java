package app.crash;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// Remembers each object whose guarded code threw, so that its guarded calls stop running.
public final class CrashGuard {
    private static final Set<Object> crashing = Collections.synchronizedSet(new HashSet<>());

    public static boolean isObjectCrashing(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Throwable t, Object o) {
        crashing.add(o);
    }
}
