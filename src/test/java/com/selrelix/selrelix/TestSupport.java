package com.selrelix.selrelix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the tests share: a fresh app state per test and a way to let the app's threads finish. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The Bluetooth helper is a process-wide singleton; each test starts from a new one. */
    public static void resetBluetoothHelper() throws Exception {
        Field share = BlueTooth4p0_Helper.class.getDeclaredField("btHelperShare");
        share.setAccessible(true);
        share.set(null, null);
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper until the app's background threads have handed back their work. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
