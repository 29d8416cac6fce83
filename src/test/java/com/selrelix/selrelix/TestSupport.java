/*
 * Helpers for Robolectric tests that drive the app against a PrinterStandIn. resetBluetoothHelper
 * clears the helper singleton between tests. connect then does the rest in order: it grants
 * location, registers the service binder, starts the main and Bluetooth screens, advertises the
 * printer and taps its row. Work that the app's other threads post to the main looper runs only
 * when settle idles that looper, so each step that waits on such work is followed by settle.
 */
package com.selrelix.selrelix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.selrelix.selrelix.printer.PrinterStandIn;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** What the tests share: a fresh app state per test and a way to let the app's threads finish. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The Bluetooth helper is a process-wide singleton; each test starts from a new one. */
    public static void resetBluetoothHelper() throws Exception {
        // Reflection finds the field by its name, so renaming btHelperShare in BlueTooth4p0_Helper
        // makes this throw NoSuchFieldException; the null target works because the field is
        // static.
        Field share = BlueTooth4p0_Helper.class.getDeclaredField("btHelperShare");
        share.setAccessible(true);
        share.set(null, null);
    }

    /** Plays the system's part in bindService: creates BlueTooth4p0_Service and hands its binder on. */
    public static void provideBluetoothService() {
        // The binder is registered ahead of time, so this has to run before any activity binds;
        // connect calls it before building MainActivity.
        BlueTooth4p0_Service service = Robolectric.buildService(BlueTooth4p0_Service.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BlueTooth4p0_Service.class),
                service.onBind(new Intent()));
    }

    /**
     * Connects the printer the way a user does: from the main screen, BluetoothSelectActivity
     * scans, the printer advertises, its row is tapped. Returns the main screen's controller (the
     * Bluetooth screen closes itself).
     */
    public static ActivityController<MainActivity> connect(PrinterStandIn printer) throws InterruptedException {
        grantLocation();
        provideBluetoothService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<BluetoothSelectActivity> screen = Robolectric.buildActivity(BluetoothSelectActivity.class).setup();
        // Runs the screens' posted start-up work first so the scan has registered its LE callback;
        // advertise reaches only the callbacks present when it is called.
        settle(0);
        printer.advertise();
        ListView list = screen.get().findViewById(R.id.btListView);
        // Taps row 0, which assumes the advertised printer is the first row in the list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle(0);
        return main;
    }

    public static String asset(String name) throws java.io.IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // Reads the whole asset and decodes it as UTF-8; the try block closes the stream even
            // when the read fails.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper until the app's background threads have handed back their work. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The body runs at least once, so settle(0) still idles, sleeps 20 ms and idles again;
        // settle(100) loops about five times, giving other threads time to post back.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
