/*
 * Wraps a bound Bluetooth 4.0 service behind one process-wide instance and forwards scan, connect,
 * send and enable requests to it. bindBTService binds through the application context, and when
 * the binding arrives onServiceConnected stores the service, sets the bound flag, registers a
 * receiver for device-found and discovery-finished broadcasts, then calls the bind listener. Most
 * forwarding methods check the bound flag first and do nothing or return false before binding. The
 * receiver reports to the state listener, which setBTListener stores only once bound, so callers
 * set the bind listener, bind, then set the state listener.
 */
package com.selrelix.selrelix.tools.BlueToothGroup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.PermissionGroup.PermissionCheckEvent;
import com.selrelix.selrelix.tools.PermissionGroup.PermissionHelper;

/**
 * 蓝牙4.0的帮助类
 * 可以建立蓝牙服务并与主程序通信
 */
public class BlueTooth4p0_Helper {
    private final String Tag = "BT4.0_Helper";
    /**
     * Created by the first getShare call with that call's context; later contexts passed to
     * getShare are ignored.
     */
    private static BlueTooth4p0_Helper btHelperShare;
    /**
     * Assigned only in onServiceConnected, so it stays null until the first binding arrives.
     */
    private BlueTooth4p0_Service btService;

    /**
     * Set true when the binding arrives and false only in unbindBTService.
     */
    private boolean isBindBTService = false;   //是否绑定蓝牙服务
    /**
     * Replaced by setBTListener; used for binding, registering receivers, connecting and finding
     * the activity for UI updates.
     */
    private Context context;

    /**
     * Receives the broadcasts forwarded by mReceiver; assigned only while the service is bound.
     */
    private BlueTooth4p0_Service.BTStateListener btStatusListener;  //设置更改监听器

    private BTServiceBindListener btBindListener;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(Tag, "蓝牙Service绑定成功");
            // The binder is cast to the service's own binder type to reach the service object
            // directly rather than through IPC.
            BlueTooth4p0_Service.BT40S_Binder binder = (BlueTooth4p0_Service.BT40S_Binder) service;
            btService = binder.getService();
            isBindBTService = true;

            //设置广播接收器
            IntentFilter mFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            // The same receiver is registered once per action, and both registrations deliver to
            // the one onReceive; unbindBroadcastReceiver removes both at once. The binding and the
            // receiver use the application context, so a context set by setBTListener releases them.
            context.getApplicationContext().registerReceiver(mReceiver, mFilter);
            IntentFilter finishF = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.getApplicationContext().registerReceiver(mReceiver, finishF);

            // Called after the receivers are registered, so a listener that starts scanning at
            // once already gets found-device broadcasts.
            btBindListener.onBindSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs: the bound flag and service reference are left as they are.
            Log.e(Tag, "蓝牙服务断开连接");
        }
    };

    /**
     * Must be set before bindBTService, since both of its paths call onBindSuccess on this
     * listener.
     */
    public void setBtBindListener(BTServiceBindListener btBindListener) {
        System.out.println("设置蓝牙服务绑定监听");
        this.btBindListener = btBindListener;
    }

    //接收广播接收器获取信息
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) Log.i(Tag, "广播 搜索到对象 ***** " + device.getName());
                // Devices with no name are logged but not passed to the state listener.
                if (device != null && device.getName() != null) {
                    Log.i(Tag, "找到蓝牙设备：" + device.getName());
                    btStatusListener.onBTDeviceFound(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btStatusListener.onBTScanFinish();
            }
        }
    };

    private BlueTooth4p0_Helper(Context context){
        this.context = context;
    }

    public static BlueTooth4p0_Helper getShare(Context context){
        if(btHelperShare == null){
            btHelperShare = new BlueTooth4p0_Helper(context);
        }
        return btHelperShare;
    }

    /**
     * 绑定蓝牙服务
     */
    public void bindBTService(){
        // A second call while bound skips bindService and reports success to the bind listener
        // straight away.
        if(!isBindBTService){
            Intent intent = new Intent(context, BlueTooth4p0_Service.class);
            context.getApplicationContext().bindService(intent,connection, Context.BIND_AUTO_CREATE);
            Log.i(Tag, "开始绑定蓝牙服务");
        }else{
            Log.i(Tag, "蓝牙服务已绑定");
            btBindListener.onBindSuccess();
        }
    }

    public boolean isBindBTService(){
        return isBindBTService;
    }

    public void unbindBTService(){
        if(isBindBTService){
            context.getApplicationContext().unbindService(connection);
            // The flag is cleared and the receivers removed, but btService keeps its reference to
            // the old service object.
            isBindBTService = false;

            unbindBroadcastReceiver();

            Log.i(Tag, "蓝牙服务已解定");
        }else{
            Log.i(Tag, "解绑失败，蓝牙服务已解定");
        }
    }

    public void unbindBroadcastReceiver(){
        context.getApplicationContext().unregisterReceiver(mReceiver);
    }

    /**
     * 通过Socket向蓝牙对象发送数据
     */
    public void socketSendData(byte[] data){
        // Unlike the guarded methods, this one does not check the bound flag and needs btService
        // already set.
        btService.socketSendData(data);
    }

    public boolean isBTEnable() {
        return btService.isBTEnable();
    }

    public boolean setBTEnable(boolean enable){
        boolean success = false;
        // Returns false when unbound without touching the adapter.
        if(isBindBTService){
            success = btService.setBTEnable(enable);
        }
        return success;
    }

    //开始扫描设备
    public void scanBTDevice() {
        if (isBindBTService) {
            btService.scanBTDevice();
        }else{
            Log.e(Tag,"蓝牙服务未绑定");
        }
    }

    public boolean isScanning(){
        // Reports false while unbound instead of querying the service.
        if(isBindBTService){
            return btService.isScanning();
        }
        return false;
    }

    //停止扫描
    public void stopScanBTDevice(){
        if(isBindBTService){
            btService.stopScanBTDevice();
        }
    }

    //连接蓝牙设备（传入对象）
    public void connectionBTDevice(BluetoothDevice device){
        if(isBindBTService){
            if(isScanning()){
                // Stops discovery first when a scan is running; the address overload below
                // connects without stopping a scan.
                btService.stopScanBTDevice(); //连接前先停止扫描
            }
            btService.connectBTDevice(context, device);
        }
    }

    //连接蓝牙设备（传入地址）
    public void connectionBTDevice(String address){
        if(isBindBTService){
            btService.connectBTDevice(context, address);
        }
    }

    //断开蓝牙设备
    public void disconnectBTDevice(){
        // isBTConnecting is false while unbound, so this check also covers the binding.
        if(isBTConnecting()){
            btService.unConnectBTDevice();
        }else{
            Log.e(Tag,"断开设备操作失败，没有连接设备");
        }
    }

    //设置状态监听者
    public void setBTListener(Context context, BlueTooth4p0_Service.BTStateListener listener){
        // The context is replaced even when the listener is rejected for lack of a binding.
        this.context = context;
        if(isBindBTService){
            this.btStatusListener = listener;
            btService.setBtStateListener(listener);
        }else{
            Log.e(Tag,"设置监听失败，未绑定蓝牙服务");
        }
    }

    //检测蓝牙权限
    public static void checkBTPermission(Activity activity, PermissionCheckEvent eventListener){
        // Asks for coarse and fine location permission through PermissionHelper, passing the event
        // listener along.
        PermissionHelper.checkPermission(activity,eventListener,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean isBTConnecting(){
        if(isBindBTService){
            return btService.isBTConnecting();
        }
        return false;
    }

    //查看设备连接状态
    public void updateBTConnectText(final TextView txtView){
        // The activity is found from the current context and the update is posted to its UI
        // thread, so this can be called from a non-UI thread.
        Activity act = AppUtils.findActivity(context);
        act.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if(isBTConnecting()){
                    // Joins the connected label with the linked device's name, for example the
                    // label followed by a device name such as "HC-08".
                    String linkText = context.getText(R.string.homeP_device_connected)+ getCurrentLinkBTDevice().getName();
                    System.out.println("变更字样："+linkText);
                    txtView.setText(linkText);
                    txtView.setTextColor(ContextCompat.getColor(context,R.color.normalTextGray));
                }else {
                    txtView.setText(context.getText(R.string.bt_no_connect));
                    txtView.setTextColor(ContextCompat.getColor(context, R.color.normalTextRed));
                }
            }
        });
    }

    public BluetoothDevice getCurrentLinkBTDevice(){
        return btService.getCurrentLinkBTDevice();
    }

    public OrderUtils getPoOrderUtils(){
        return btService.getPoOrderUtils();
    }

    /**
     * 蓝牙服务绑定接口
     */
    public interface BTServiceBindListener {
        /**
         * Called after the binding arrives, or at once when bindBTService finds the service
         * already bound.
         */
        void onBindSuccess();
    }
}
