/*
 * Both lookups use Resources.getIdentifier with the context's package, which returns 0 when no
 * resource of that name and type exists, so callers must expect 0.
 */
package com.briravia;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's package, so the library needs no R class.
 */
public class ModUtils {

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
