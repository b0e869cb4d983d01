/*
 * Reads Build.VERSION.SDK_INT by reflection once, when the class loads, so that this class still
 * loads where android.os.Build is absent; callers then read sdkInt.
 */
package app.compat;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

public final class BuildInfo {
    @NotNull
    public static final BuildInfo instance = new BuildInfo();
    public static final Integer sdkInt;

    static {

        Integer val = null;
        Object sdkIntObj = null;

        // Looked up reflectively; stays null when unavailable or not positive.
        try {
            Field sdkIntField = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
            sdkIntObj = sdkIntField.get(null);
            if (!(sdkIntObj instanceof Integer)) sdkIntObj = null;
            val = (Integer) sdkIntObj;
        } catch (Throwable ignored) {
        }

        // A zero or negative value becomes null, so a non-null sdkInt is always positive.
        sdkInt = val != null && val > 0 ? val : null;
    }
}
