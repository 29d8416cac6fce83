/*
 * An Android bound Service that scans for BLE devices, opens a GATT link, negotiates the MTU,
 * enables indications on the notification characteristic and passes every event and incoming byte
 * array to a single BTStateListener. The connect path runs connectBTDevice, then connectGatt,
 * onConnectionStateChange, discoverServices and onServicesDiscovered, which requests the MTU and
 * returns. onMtuChanged then re-enters onServicesDiscovered, which sets up indications, sets
 * isServiceConnected and reports onBTConnectSuccess. Outgoing data goes through the OrderUtils
 * from getPoOrderUtils, which writes on the GATT handle held here. Every teardown passes through
 * clearGattService, except onDestroy, which resets the connection flags and the listener only
 * through that method. A separate RFCOMM socket path writes raw bytes through mBTSocket.
 */
package com.selrelix.selrelix.tools.BlueToothGroup;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;

import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.System.ByteUtils;
import com.selrelix.selrelix.tools.System.ThreadUtils;
import com.selrelix.selrelix.tools.ToastUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class BlueTooth4p0_Service extends Service {
    private final String Tag = "BT4.0_Service";

    //定义 MTU 长度
    private int normal_MTU = 203;
    /**
     * Payload bytes per GATT write: the ATT write header takes 3 of the MTU bytes, so 203 gives
     * 200. onMtuChanged overwrites this with the granted MTU minus 3, and getPoOrderUtils passes
     * it to OrderUtils as the chunk size.
     */
    public int blueTooth_MTU = normal_MTU - 3;

    //定义监听, 目前就一个, 不需要容器
    private BTStateListener btStateListener;

    //定义 uuid 相关
    private UUID UUID_SERVICE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * OrderUtils looks up its write characteristic through its own static UUID constants, not
     * through these fields.
     */
    private UUID UUID_WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private UUID UUID_NOTIFICATION = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    //蓝牙适配器相关
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * While true, socketSendData returns without writing.
     */
    private boolean isBusy = false;
    private BluetoothDevice currentDevice;
    /**
     * Set once onServicesDiscovered finishes notification set-up and cleared by clearGattService;
     * isBTConnecting, getCurrentLinkBTDevice and unConnectBTDevice all read it.
     */
    private boolean isServiceConnected = false;
    /**
     * Limits the MTU request to one per connection: onServicesDiscovered sets it before
     * requesting, and clearGattService resets it so the next link negotiates again.
     */
    private boolean isMtuRequested = false;
    /**
     * Handle returned by connectGatt, nulled by clearGattService and onDestroy; getPoOrderUtils
     * and most callbacks use this field rather than the callback's gatt argument.
     */
    private BluetoothGatt bluetoothGatt;

    //搜索相关
    private boolean mScanning = false;

    //委托类实例
    private BT40S_Binder bt40S_binder = null;

    //定义订单工具类
    private OrderUtils poOrderUtils;

    /**
     * RFCOMM socket written by socketSendData and closed by disconnectSocket; createSocket builds
     * one for currentDevice and createBTListener connects it.
     */
    private BluetoothSocket mBTSocket;

    // 主线程 Handler, what 为 10000 时弹出 obj 中的提示文字
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == AppConfig.handler_msg_toast_flag) {
                ToastUtils.normalToast(BlueTooth4p0_Service.this, (String) message.obj);
            }
        }
    };

    /**
     *  获取委托类实例
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The returned BT40S_Binder's getService exposes this Service instance to the binding
        // client.
        return bt40S_binder == null ? new BT40S_Binder() : bt40S_binder;
    }

    /**
     * Tries a service-record RFCOMM socket for uuid first; on IOException it falls back to the
     * hidden createRfcommSocket(int) through reflection on channel 1. Returns null if both
     * attempts fail, and currentDevice must already be set.
     */
    private BluetoothSocket createSocket(UUID uuid) {
        BluetoothSocket socket = null;
        try {
            socket = currentDevice.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(Tag, "createSocket: " + e.toString());

            try {
                Class<?> clazz = currentDevice.getClass();
                Method m = clazz.getMethod("createRfcommSocket", int.class);
                socket = (BluetoothSocket) m.invoke(currentDevice, 1);
            } catch (Exception e2) {
                e2.printStackTrace();
                socket = null;
            }
        }
        return socket;
    }

    /**
     * BluetoothSocket.connect blocks until it connects or fails, so it runs in the task posted
     * through ThreadUtils; a failure is only logged here.
     */
    private void createBTListener() {
        // 在线程中连接 socket
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mBTSocket.connect();
                } catch (IOException e) {
                    Log.e(Tag, "connect fail");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes data to the RFCOMM socket in one call. It returns silently when isBusy is set or no
     * socket exists, and stream or write errors are logged rather than thrown.
     */
    public void socketSendData(byte[] data) {
        if (isBusy) {
            return;
        }
        if (null == mBTSocket) {
            Log.e(Tag, "sendCommandData: not connected.");
            return;
        }
        OutputStream outputStream = null;
        try {
            outputStream = mBTSocket.getOutputStream();
            if (outputStream != null) {
                Log.e(Tag, "outputStream.write data is null? " + (data == null));
                Log.e(Tag, "outputStream.write data length : " + data.length);
                try {
                    outputStream.write(data);
                } catch (Exception e) {
                    Log.e(Tag, "outputStream.write null");
                    e.printStackTrace();
                }
                outputStream.close();
            } else {
                Log.e(Tag, "outputStream is null");
            }
        } catch (IOException e) {
            Log.e(Tag, "sendData: " + e);
        }

    }

    /**
     * Closes the input stream, the output stream and then the socket, and drops the reference; if
     * any close throws, the exception is printed and mBTSocket keeps its value.
     */
    public void disconnectSocket() {
        if (mBTSocket != null) {
            try {
                if (mBTSocket != null && mBTSocket.getInputStream() != null) {
                    mBTSocket.getInputStream().close();
                }
                if (mBTSocket != null && mBTSocket.getOutputStream() != null) {
                    mBTSocket.getOutputStream().close();
                }
                if (mBTSocket != null) {
                    mBTSocket.close();
                }
                mBTSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 下面是对外的接口
     * <p>
     * 获取蓝牙开启状态
     */
    public boolean isBTEnable() {
        // The adapter is fetched lazily; on a device without Bluetooth getDefaultAdapter gives
        // null and this reports false.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * 设置蓝牙开启状态
     */
    public boolean setBTEnable(boolean status) {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // enable() and disable() return true once the state change has started, not when it has
        // finished.
        return status ? mBluetoothAdapter.enable() : mBluetoothAdapter.disable();
    }

    /**
     * 蓝牙服务是否可用
     */
    public boolean isBTConnecting() {
        // True only after onServicesDiscovered's set-up, so a GATT link that is still discovering
        // services or negotiating the MTU reports false.
        return isServiceConnected;
    }


    /**
     * 搜索蓝牙设备
     */
    public void scanBTDevice() {
        // A refused scan still calls onBTScanFinish, so a listener waiting for the scan to end is
        // released.
        if (mScanning || !isBTEnable()) {
            Log.e(Tag, "当前状态无法进行扫描操作");
            if (btStateListener != null) {
                btStateListener.onBTScanFinish();
            }
            return;
        }
        // 预约时间到后停止搜索（以 mLeScanCallback 为标记，提前停止时一并取消）
        mhandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopScanBTDevice();
            }
        }, mLeScanCallback, SystemClock.uptimeMillis() + 5000);

        // 开始搜索
        mScanning = true;
        // isBTEnable above has set mBluetoothAdapter, so it is non-null here; each result arrives
        // in mLeScanCallback.
        mBluetoothAdapter.startLeScan(mLeScanCallback);

        Log.i(Tag, "开始搜索蓝牙");
    }

    public boolean isScanning() {
        return mScanning;
    }

    /**
     * 停止搜索蓝牙连接, 否则耗电
     */
    public void stopScanBTDevice() {
        // This guard makes onBTScanFinish fire once per scan, whichever stop comes first; a scan
        // also stops after the radio went off.
        if (mScanning && mBluetoothAdapter != null) {
            // Cleared before the listener is called, so a listener that starts a new scan from
            // onBTScanFinish is not refused.
            mScanning = false;
            // The callback object also serves as the token of the 5-second stop posted in
            // scanBTDevice, so this cancels that pending stop when the scan ends early.
            mhandler.removeCallbacksAndMessages(mLeScanCallback);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (btStateListener != null) {
                btStateListener.onBTScanFinish();
            }
        }
    }

    /**
     * 连接Gatt 服务
     */
    public void connectBTDevice(Context context, String address) {
        // 首先判断是否是关闭满血复活, 尝试蓝牙打开
        if (isBTEnable()) {
            // getRemoteDevice throws IllegalArgumentException for an address that is not in valid
            // colon-separated form.
            connectBTDevice(context, mBluetoothAdapter.getRemoteDevice(address));
        } else {
            // When the adapter is off, this asks for it to be switched on and connects as soon as
            // enable() returns true, which only means the switch-on has started.
            if (setBTEnable(true)) {
                connectBTDevice(context, mBluetoothAdapter.getRemoteDevice(address));
                System.out.println("重启蓝牙成功");
            } else {
                System.out.println("重启蓝牙失败");
            }
        }
    }

    public void connectBTDevice(Context context, BluetoothDevice device) {
        // Stored before connecting so that getCurrentLinkBTDevice and createSocket refer to this
        // device.
        currentDevice = device;
        System.out.println("UUID 列表 1：");
        // getUuids may return null when no service UUIDs are cached for the device; the list is
        // only logged.
        if (currentDevice.getUuids() != null && currentDevice.getUuids().length > 0) {
            for (ParcelUuid u :
                    currentDevice.getUuids()) {
                System.out.println("UUID ：" + u);
            }
        } else {
            System.out.println("UUID 列表 为 0");
        }
        if (currentDevice != null) {
            // Any earlier link is torn down first. This fires onBTDisconnect(true) on the listener
            // even when nothing was connected, and it resets the MTU and service flags for the new
            // link.
            clearGattService(null, true);
            // With autoConnect false the stack makes one direct connection attempt; its outcome
            // arrives in mGattCallback.onConnectionStateChange.
            this.bluetoothGatt = currentDevice.connectGatt(context, false, mGattCallback);
        }
    }

    /**
     * 获取当前蓝牙连接的蓝牙设备
     */
    public BluetoothDevice getCurrentLinkBTDevice() {
        if (isBTConnecting()) {
            return currentDevice;
        } else {
            return null;
        }
    }

    /**
     * 主动断蓝牙连接
     */
    public void unConnectBTDevice() {
        // Only a link that has finished service set-up is torn down here; clearGattService reports
        // it to the listener with byUser true.
        if (isServiceConnected) {
            clearGattService(null, true);
        }
    }

    // 设置服务、写入、通知的 uuid，传 null 则保持原值
    public void setBTUUID(UUID UUID_SERVICE, UUID UUID_WRITE, UUID UUID_NOTIFICATION) {
        if (UUID_SERVICE != null) {
            this.UUID_SERVICE = UUID_SERVICE;
        }
        if (UUID_WRITE != null) {
            this.UUID_WRITE = UUID_WRITE;
        }
        if (UUID_NOTIFICATION != null) {
            this.UUID_NOTIFICATION = UUID_NOTIFICATION;
        }
    }

    public void setBtStateListener(BTStateListener btStateListener) {
        System.out.println("debug：设置了蓝牙状态监听");
        // There is a single listener slot: a new listener replaces the old one, and null silences
        // all events.
        this.btStateListener = btStateListener;
    }


    /**
     * 对外接口, 目前只从这里获得订单工具
     */
    public OrderUtils getPoOrderUtils() {
        // Example: the first call made while connected with the default MTU builds an instance
        // with MTUSplit 200 and the stored interval, or 200 ms if none is stored. Later calls
        // reuse that instance.
        if (poOrderUtils == null) {
            if (bluetoothGatt != null) {
                poOrderUtils = new OrderUtils(this, blueTooth_MTU);
                // The interval is the sleep in milliseconds after each chunk write in
                // OrderUtils.run.
                int sendingInterval = LocalStorageHelper.getStorage(this)
                        .getInt(LocalStorageHelper.storage_key_sendingInterval, 200);
                poOrderUtils.changeTime(sendingInterval);
            } else {
                // No GATT link yet: an unkept instance without a write service, whose send reports
                // onSendError, so the first call made while connected still decides the packet size.
                return new OrderUtils(this, blueTooth_MTU);
            }
        }
        // The write characteristic is re-bound on every call so a cached instance follows the
        // current handle. When bluetoothGatt is null the lookup fails inside initWriteService, and
        // a later send reports onSendError.
        poOrderUtils.initWriteService(bluetoothGatt);
        return poOrderUtils;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(Tag, "蓝牙 Service 启动成功");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Ends any running scan and cancels its pending timed stop.
        stopScanBTDevice();

        //执行 Gatt 服务清理工作
        if (bluetoothGatt != null) {
            // The handle is closed directly rather than through clearGattService, so the listener
            // gets no onBTDisconnect.
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        super.onDestroy();
        Log.i(Tag, "蓝牙 Service 被销毁");
    }

    /**
     * 委托类初始化
     */
    public class BT40S_Binder extends Binder {
        /**
         * Package-private: clients in this package get the Service instance from the IBinder
         * returned by onBind.
         */
        BlueTooth4p0_Service getService() {
            return BlueTooth4p0_Service.this;
        }
    }

    /**
     * 扫描回调实例
     */
    final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            Log.d(Tag, "onLeScan:  " + device.getName() + " : " + rssi);
            // deviceCheck drops devices with a null or empty name. The stack can report the same
            // device several times during one scan, so the listener receives repeats.
            if (btStateListener != null && deviceCheck(device)) {
                btStateListener.onBTDeviceFound(device);
            } else {
                Log.e(Tag, "没有蓝牙连接状态监听 或 设备不符合条件");
            }
        }

    };

    /**
     * Gatt 服务回调实例
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            Log.d(Tag, "onConnectionStateChange: " + newState);


            // Discovery runs on the field's handle; the rest of the set-up continues in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(Tag, "蓝牙连接成功，准备开始扫描服务 :" + bluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(Tag, "蓝牙连接断开");
                // A dropped link closes both the callback's handle and the field, resets the flags
                // and reports onBTDisconnect(false).
                clearGattService(gatt, false);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                clearGattService(gatt, false);
                Log.d(Tag, "不知道触发条件，触发了再说");
            } else {
                Log.d(Tag, "触发其他状态：" + newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            System.out.println("蓝牙 BluetoothGatt 状态变化：" + status);


            // The bluetoothGatt check skips set-up when the link was torn down while discovery or
            // the MTU exchange was still pending.
            if (status == BluetoothGatt.GATT_SUCCESS && bluetoothGatt != null) {

                //更改MTU大小为203
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isMtuRequested) {

                    // GATT takes one request at a time, so the descriptor writes below wait for
                    // onMtuChanged, which comes back here; the link is reported usable after that.
                    isMtuRequested = true;
                    // If requestMtu returns false, no onMtuChanged follows, so set-up falls
                    // through now with blueTooth_MTU still at 200. Below Lollipop no request is
                    // made and the same happens.
                    if (gatt.requestMtu(normal_MTU)) {
                        return;
                    }
                }

                // Example: on the second pass, coming from onMtuChanged, isMtuRequested is already
                // true, so the MTU step is skipped and execution continues here.
                BluetoothGattService service = bluetoothGatt.getService(UUID_SERVICE);

                BluetoothGattCharacteristic characteristic = null;

                if (service != null) {
                    characteristic = service.getCharacteristic(UUID_NOTIFICATION);
                }

                if (characteristic != null) {
                    if (bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                        // setCharacteristicNotification only enables delivery inside the phone;
                        // the device starts sending once its descriptor holds the indication
                        // value. That value is written to every descriptor of the characteristic.
                        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                            if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                                bluetoothGatt.writeDescriptor(descriptor);
                                Log.d(Tag, "startRead: " + "监听收数据");
                            }
                        }
                    }
                } else {
                    Log.e(Tag, "UUID_NOTIFICATION 通知是空的，按推测应该是无法接受到蓝牙设备传过来的数据");
                }
                // Set whether or not the notification characteristic was found.
                isServiceConnected = true;

                Log.d(Tag, "蓝牙服务可用，连接成功");
                if (btStateListener != null) {
                    btStateListener.onBTConnectSuccess();
                } else {
                    System.out.println("debug: 没有蓝牙监听哦 2");
                }

            }
        }


        /**
         * Read data from the specified characteristic.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);


            Log.d(Tag, "从蓝牙中获取到的数据为: " + ByteUtils.bytesToHexFun(characteristic.getValue()));

            Log.d(Tag, "callback characteristic read status " + status + " in thread " + Thread.currentThread());
            // Reads are triggered from onCharacteristicWrite. A successful value goes to the same
            // onBTActiveData as notifications, so the listener receives both through one method.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(Tag, "read value: " + characteristic.getValue());
                if (btStateListener != null) {
                    btStateListener.onBTActiveData(characteristic.getValue());
                }

            }
        }

        /**
         * Write data to the specified descriptor.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.d(Tag, "onDescriptorWrite: " + "设置成功");

        }

        /**
         * Read data from the specified descriptor.
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.d(Tag, "onCharacteristicWrite8888: " + "发送成功" + status);
            // After each write, notifications are enabled again on the written characteristic and
            // the characteristic is read back; the value arrives in onCharacteristicRead.
            bluetoothGatt.setCharacteristicNotification(characteristic, true);
            bluetoothGatt.readCharacteristic(characteristic);
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte data[] = characteristic.getValue();
            Log.d(Tag, "收到来自蓝牙的回传: " + ByteUtils.bytesToHexFun(data));
            if (btStateListener != null) {
                btStateListener.onBTActiveData(data);
            }
        }


        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // This is set even when the status reports failure, using the MTU the stack hands
            // back. Example: a device granting 185 leaves 182 payload bytes, while an OrderUtils
            // instance that is already cached keeps its own split size.
            blueTooth_MTU = mtu - 3;
            String statusMessage = "MTU 变更失败，值为 = " + mtu;
            // Only an MTU of exactly 203 is logged as success; a lower granted value is logged as
            // a failure but is still used above.
            if (status == BluetoothGatt.GATT_SUCCESS && normal_MTU == mtu) {
                statusMessage = "MTU 变更成功，值为：" + mtu;
                Log.d(Tag, "MTU 变更成功，值为：" + mtu);
            }
            Log.d(Tag, statusMessage);

            Log.d(Tag, "MTU 可操作位数为：" + " = " + blueTooth_MTU);
            // The MTU request from onServicesDiscovered is answered: its notification set-up follows.
            if (isMtuRequested && !isServiceConnected) {
                onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
            }
        }
    };


    /**
     * 检查设备是否符合条件
     */
    private boolean deviceCheck(BluetoothDevice device) {
        // Only devices with a non-null, non-empty name reach onBTDeviceFound.
        if (device.getName() != null && !device.getName().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 清理弄断连接或者服务无法使用的时候调用
     *
     * @param gatt
     */
    private void clearGattService(BluetoothGatt gatt, boolean close) {

        // gatt is the handle passed in by a callback, and it is closed separately from the field.
        if (gatt != null) {
            gatt.close();
        }
        if (bluetoothGatt != null) {
            // After close, the stack delivers no more callbacks for this handle.
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // With this false, isBTConnecting, getCurrentLinkBTDevice and unConnectBTDevice treat the
        // device as gone.
        isServiceConnected = false;
        isMtuRequested = false;
        if (btStateListener != null) {
            // close is true for calls from connectBTDevice and unConnectBTDevice, and false for
            // drops reported by the GATT callback.
            btStateListener.onBTDisconnect(close);
        } else {
            System.out.println("debug: 没有蓝牙监听哦 3");
        }
    }


    /**
     * 蓝牙各种过程的事件监听
     */
    public interface BTStateListener {

        /**
         * 在蓝牙搜索过程，一旦发现有符合条件的蓝牙将回调
         *
         * @param device
         */
        void onBTDeviceFound(BluetoothDevice device);

        /**
         * 搜索结束回调
         */
        void onBTScanFinish();

        /**
         * 蓝牙连接成功回调
         */
        void onBTConnectSuccess();

        /**
         * 蓝牙断开连接回调
         */
        void onBTDisconnect(boolean byUser);

        /**
         * 蓝牙主动返回数据回调
         * @param data
         */
        void onBTActiveData(byte[] data);
    }
}
