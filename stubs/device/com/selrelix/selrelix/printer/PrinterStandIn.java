package com.selrelix.selrelix.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth LE label printer, a device that is not rebuilt here. It lives on
 * Robolectric's Bluetooth classes: a named LE device that the app's scan finds, that accepts the
 * GATT connection, offers the write service and characteristic (0000ffe0 / 0000ffe1), answers the
 * status query (0x01 '#') with its state byte, keeps every byte written to it, in order, and can
 * drop the link on its own.
 */
public class PrinterStandIn {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** The state byte the printer answers the status query with: ready. */
    public static final byte STATE_READY = 0x00;

    private final BluetoothDevice device;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;

    public PrinterStandIn(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Sends one advertisement to every LE scan running on the adapter. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    /** Every byte the app has written to the printer, in order. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Drops the link from the printer's side. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** Called inside connectGatt: offers the service, then connects once connectGatt has returned. */
    private void accept(final BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).setGattCallback(new Link(shadowOf(newGatt).getGattCallback()));
        new Handler(Looper.getMainLooper()).post(newGatt::connect);
    }

    /** The printer's end of the link: keeps what is written, then hands every event on to the app. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            synchronized (PrinterStandIn.this) {
                received.write(value, 0, value.length);
            }
            if (Arrays.equals(value, new byte[]{0x01, '#'})) {
                // The status query: the next read of the characteristic gives the printer's state.
                c.setValue(new byte[]{STATE_READY});
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}
