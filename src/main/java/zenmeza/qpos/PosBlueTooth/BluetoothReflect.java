/*
 * isLegacyMode always returns false, and callers here discard its result.
 */
package zenmeza.qpos.PosBlueTooth;

import java.util.HashMap;

final class BluetoothReflect {

    static {
        new HashMap<>();
    }

    public static boolean isLegacyMode() {
        return false;
    }
}
