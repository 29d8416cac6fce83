/*
 * Robolectric tests of the Bluetooth flow across the home screen, the device selection screen and
 * the editor. Scan results are faked by calling the LE scan callbacks registered on the shadow
 * adapter, or by having the printer object advertise. The tests then check list contents, toasts
 * and connection labels, calling TestSupport.settle between steps.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selrelix.selrelix.printer.PrinterStandIn;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Find and connect the printer, and the connection state on the home page and in the editor. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /**
     * One printer shared by the tests in this class; its name is what the home and editor labels
     * are expected to end with after connecting.
     */
    private final PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
    }

    @Test
    public void connectFromHomeShowsThePrinterOnHomeAndInTheEditor() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView homeLine = main.get().findViewById(R.id.btNameTV);
        // Before any connection, the home line shows the connect prompt.
        assertEquals(main.get().getString(R.string.homeP_connect_device), homeLine.getText().toString());

        main.get().findViewById(R.id.connectBTBtn).performClick();
        // The click does not build the next screen; Robolectric only records the intent, and the
        // test then builds the screen explicitly with that same intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BluetoothSelectActivity.class.getName(), next.getComponent().getClassName());

        // Location is granted and the service provided before the screen is built, so scanning can
        // start during setup.
        TestSupport.grantLocation();
        TestSupport.provideBluetoothService();
        BluetoothSelectActivity screen = Robolectric.buildActivity(BluetoothSelectActivity.class, next).setup().get();
        TestSupport.settle(0);
        // Two advertisements from the same printer plus one from a device with no name. The assert
        // expects a single row, so repeats must collapse into one entry and the nameless device
        // must not be listed.
        printer.advertise();
        printer.advertise();
        BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(nameless, -70, new byte[0]);
        }
        ListView list = screen.findViewById(R.id.btListView);
        assertEquals(1, list.getAdapter().getCount());
        // With a row present, the empty-list overlay is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.shadowView).getVisibility());

        // Clicking the row connects; after settling, the screen is expected to close itself and
        // show the connected toast.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestSupport.settle(0);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.bt_toast_connected), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the home screen refreshes its line, which must now end with the
        // printer's name.
        main.pause().resume();
        assertEquals(main.get().getString(R.string.homeP_device_connected) + "SEL-320", homeLine.getText().toString());

        // A fresh editor reads the same connection, so its button shows the connected text in the
        // normal gray color.
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        TestSupport.settle(0);
        TextView editorButton = editor.findViewById(R.id.connectBTBtn);
        assertEquals(editor.getString(R.string.homeP_device_connected) + "SEL-320", editorButton.getText().toString());
        assertEquals(ContextCompat.getColor(editor, R.color.normalTextGray), editorButton.getCurrentTextColor());
    }

    @Test
    public void refusedPermissionToastsAndScansNothing() throws Exception {
        TestSupport.provideBluetoothService();
        BluetoothSelectActivity screen = Robolectric.buildActivity(BluetoothSelectActivity.class).setup().get();
        // The permission request made during setup is answered by hand with two denials, as the
        // system dialog would.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestSupport.settle(0);
        assertEquals(screen.getString(R.string.bt_toast_no_permission), ShadowToast.getTextOfLatestToast());
        // After the refusal, the test expects a toast and no scan callback registered on the
        // adapter.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void aScanOnAFreshServiceRunsOnlyWithTheRadioOn() throws Exception {
        TestSupport.provideBluetoothService();
        BlueTooth4p0_Helper helper = BlueTooth4p0_Helper.getShare(RuntimeEnvironment.getApplication());
        // An empty bind listener; the test only needs the bind to complete before scanning.
        helper.setBtBindListener(() -> { });
        helper.bindBTService();
        TestSupport.settle(0);
        // The radio is switched on directly on the shadow, so the helper has made no enable call
        // of its own before the scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        helper.scanBTDevice(); // before any connect or enable call
        assertTrue(helper.isScanning());
        helper.stopScanBTDevice();
        // With the radio off, a scan request must neither start scanning nor register a callback.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        helper.scanBTDevice();
        assertFalse(helper.isScanning());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void aSecondOpeningScansAndADroppedLinkToastsAndEmptiesTheList() throws Exception {
        // An earlier connection makes this the second opening, which is expected to start scanning
        // without a button press.
        TestSupport.connect(printer);
        BluetoothSelectActivity screen = Robolectric.buildActivity(BluetoothSelectActivity.class).setup().get();
        TestSupport.settle(0);
        printer.advertise(); // a second opening scans by itself
        ListView list = screen.findViewById(R.id.btListView);
        assertEquals(1, list.getAdapter().getCount());
        // The search button clears the list at once; the printer appears again only after settling
        // and advertising anew.
        screen.findViewById(R.id.searchBtBtn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        TestSupport.settle(0);
        printer.advertise();
        assertEquals(1, list.getAdapter().getCount());

        // A dropped link is expected to show a toast, empty the list, show the overlay and reset
        // the connected-name text.
        printer.dropLink();
        TestSupport.settle(0);
        assertEquals(screen.getString(R.string.bt_toast_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shadowView).getVisibility());
        assertEquals(screen.getString(R.string.bt_no_connect),
                ((TextView) screen.findViewById(R.id.connectNameTV)).getText().toString());
    }
}
