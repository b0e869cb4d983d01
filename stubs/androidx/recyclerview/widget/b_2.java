// Stand-in for the obfuscated b_2 value reader: finds the adapter for a class and converts a value.
package androidx.recyclerview.widget;

import java.util.Map;

import adapters.ValueAdapter;

public class b_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    // The class itself, then its direct interfaces, then up the superclasses; arrays use Array's.
    public Object j(Object parsed, Class<?> type) {
        Map<?, ?> adapters = (Map<?, ?>) d;
        for (Class<?> k = type.isArray() ? java.lang.reflect.Array.class : type; k != null; k = k.getSuperclass()) {
            Object found = adapters.get(k);
            for (Class<?> i : k.getInterfaces()) {
                if (found == null) found = adapters.get(i);
            }
            if (found != null) return ((ValueAdapter) found).convert(parsed, type, this);
        }
        throw new IllegalArgumentException("No adapter for " + type);
    }
}
