// Stand-in for Fabric (the analytics service is not rebuilt here): keeps the kits it is started
// with, one of each class, so that they can be found again.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Kit> kits = new HashMap<>();

    public static synchronized void with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            kits.put(kit.getClass(), kit);
        }
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
