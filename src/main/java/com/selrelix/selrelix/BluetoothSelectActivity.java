/*
 * Lists nearby Bluetooth devices and connects to the one the user taps. On opening, the screen
 * checks Bluetooth permission, gets the helper and binds its service, then scans once the bind
 * succeeds. The search button repeats the permission check, clears the list and scans again. Found
 * devices are added to datalist, which the adapter reads directly; updateListData redraws the list
 * and shows the empty-state view while the list is empty. One state listener, created on the first
 * scan, reports scan end, a successful connection (which closes the screen) and an unexpected
 * disconnect (which empties the list); onDestroy stops any running scan.
 */
package com.selrelix.selrelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.SendToastDialog;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Service;
import com.selrelix.selrelix.tools.DoSomethingUtils;
import com.selrelix.selrelix.tools.PermissionGroup.PermissionCheckEvent;
import com.selrelix.selrelix.tools.PermissionGroup.PermissionHelper;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.ToastUtils;

import java.util.ArrayList;

public class BluetoothSelectActivity extends Activity{

    private MyAdapter myAdapter ;
    /**
     * Shared store for the adapter and the state listener; getCount and getView read it directly,
     * so each change is followed by updateListData to keep the ListView in step.
     */
    private ArrayList<BluetoothDevice> datalist = null ;
    private ListView btListView ;
    private TextView shadowGroup ;
    private Button searchBtBtn ;
    private ImageButton toBackBtn ;
    private TextView connectNameTV ;
    private SVProgressHUD svProgressHUD ;

    /**
     * Stays null until the permission check in initBTHelper succeeds, so code that can run before
     * that point tests it first.
     */
    private BlueTooth4p0_Helper btHelper ;
    /**
     * Created lazily by the first doBTScan and then kept, so setBTListener is called only once per
     * activity instance.
     */
    private BlueTooth4p0_Service.BTStateListener btStateListener ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusController.translucentStatusBar(this) ;
        StatusController.changeStatusTextColor(this,true) ;
        setContentView(R.layout.activity_bluetooth_select);
        StatusController.setStatusHeight(this);
        initView() ;
    }



    private void initView(){
        System.out.println("datalist 是不是空的："+(datalist==null));
        if(datalist!=null){
            System.out.println("datalist 的长度："+datalist.size());
        }
        // Each setup starts from a new, empty list.
        datalist = new ArrayList<BluetoothDevice>() ;
        System.out.println("datalist 的长度："+datalist.size());
        datalist.clear();
        btListView = findViewById(R.id.btListView) ;
        shadowGroup = findViewById(R.id.shadowView) ;
        connectNameTV = findViewById(R.id.connectNameTV) ;
        myAdapter = new MyAdapter(this) ;
        btListView.setAdapter(myAdapter);
        // The tapped position indexes straight into datalist, matching getItem; the connecting
        // dialog stays up until onBTConnectSuccess or onBTDisconnect dismisses it.
        btListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                System.out.println("点击了："+datalist.get(position).getName());
                System.out.println("mac地址为："+datalist.get(position).getAddress());
                setToastDialog(getString(R.string.bluetooth_select_connecting));
                btHelper.connectionBTDevice(datalist.get(position));
            }
        });
        toBackBtn = findViewById(R.id.toBackBtn) ;
        toBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBtBtn = findViewById(R.id.searchBtBtn) ;
        searchBtBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Permission is checked again on every press, so a refusal at startup can still be
                // recovered here.
                btCheck(new DoSomethingUtils(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first drops devices from earlier scans, so the list shows only
                        // what this scan reports.
                        datalist.clear();
                        updateListData();
                        // btHelper is still null if permission was refused when the screen opened.
                        // In that case initBTHelper takes over, and it scans once the service
                        // bind succeeds.
                        if (btHelper==null) {
                            initBTHelper() ;
                        } else {
                            doBTScan() ;
                        }
                    }
                }));
            }
        });

        svProgressHUD = new SVProgressHUD(this) ;
        // Called last, so the views, adapter and HUD that the callbacks use already exist when the
        // first result arrives.
        initBTHelper() ;
    }

    private void initBTHelper(){
        btCheck(new DoSomethingUtils(new Runnable() {
            @Override
            public void run() {
                System.out.println("授权成功，获取蓝牙帮助类");
                // The application context is passed rather than the activity.
                btHelper = BlueTooth4p0_Helper.getShare(getApplicationContext()) ;
                // An already bound service answers bindBTService with onBindSuccess, so every
                // opening scans.
                btHelper.setBtBindListener(new BlueTooth4p0_Helper.BTServiceBindListener() {
                    @Override
                    public void onBindSuccess() {
                        doBTScan() ;
                    }
                });
                // The bind listener is set before binding, so a bind reported straight away still
                // reaches it and starts the scan.
                btHelper.bindBTService() ;
                // The current connection name is shown as soon as the helper is available, before
                // any scan result.
                btHelper.updateBTConnectText(connectNameTV) ;
            }
        }));
    }

    //蓝牙扫描
    private void doBTScan(){
        System.out.println("扫描前的判断 btStateListener为空："+(btStateListener==null));
        if(btStateListener==null){
            btStateListener = createBTStatusListener() ;
            btHelper.setBTListener(this,btStateListener);
        }

        // A scan starts only if setBTEnable(true) returns true and no scan is running. Pressing
        // search during a scan therefore only clears the list and leaves the current scan and its
        // label as they are.
        if(btHelper.setBTEnable(true) && (!btHelper.isScanning())){
            searchBtBtn.setText(getString(R.string.bluetooth_select_scanning));
            btHelper.scanBTDevice() ;
        }
    }

    //蓝牙授权
    private void btCheck(final DoSomethingUtils func){
        // func runs only when permission is granted. On refusal, the toast is posted through
        // mhandler and nothing else happens, so btHelper can stay null.
        BlueTooth4p0_Helper.checkBTPermission(this, new PermissionCheckEvent() {
            @Override
            public void permissionSuccess() {
                func.run();
            }

            @Override
            public void permissionFailed() {
                ToastUtils.sendMsg(mhandler,AppConfig.handler_msg_toast_flag,getString(R.string.bt_toast_no_permission));
            }
        });
    }

    //构造蓝牙回调
    private BlueTooth4p0_Service.BTStateListener createBTStatusListener(){
        return new BlueTooth4p0_Service.BTStateListener() {
            @Override
            public void onBTDeviceFound(BluetoothDevice btDevice) {
                System.out.println("获取到扫描设备回调 : "+btDevice.getName());
                // contains uses BluetoothDevice equality, so a device reported several times in
                // one scan appears in the list only once.
                if(!datalist.contains(btDevice)){
                    datalist.add(btDevice);
                    updateListData();
                }else{
                    System.out.println("设备已存在: datalist 长度："+datalist.size());
                }
            }

            @Override
            public void onBTScanFinish() {
                System.out.println("扫描结束");
                // The finish toast is skipped while the connecting dialog is showing, so the two
                // messages do not overlap.
                if(sendToastDialog==null|| (!sendToastDialog.getDialog().isShowing())){
                    ToastUtils.normalToast(BluetoothSelectActivity.this,getString(R.string.bt_toast_finishScan));
                }
                // Restores the label that doBTScan switched to the scanning text.
                searchBtBtn.setText(getString(R.string.bluetooth_select_scanDevice));
            }

            @Override
            public void onBTConnectSuccess() {
                //更新连接状态
                btHelper.updateBTConnectText(connectNameTV);

                // The dialog dismissal, the toast and finish are posted to the UI thread; any scan
                // still running is stopped later in onDestroy.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭旧的弹框
                        checkSendToastShowing();


                        //新建一个短提示通知，自动关闭
                        ToastUtils.normalToast(BluetoothSelectActivity.this,getString(R.string.bt_toast_connected));

                        //关闭该界面
                        finish();
                    }
                });
            }

            @Override
            public void onBTDisconnect(boolean isManual) {
                System.out.println("蓝牙连接已断开，是否为主动断开："+isManual);
                btHelper.updateBTConnectText(connectNameTV);
                // A manual disconnect only refreshes the name text; only an unexpected drop shows
                // a toast and empties the list.
                if(!isManual){
                    //非主动断开，切换到主线程进行UI操作
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //关闭旧的弹框
                            checkSendToastShowing();

                            //新建一个短提示通知，自动关闭
                            ToastUtils.normalToast(BluetoothSelectActivity.this,getString(R.string.bt_toast_disconnect));

                            //清除扫描结果
                            datalist.clear();
                            // Once the list is empty, updateListData shows the empty-state view
                            // again.
                            updateListData();
                        }
                    });
                }
            }

            // Incoming data is ignored on this screen.
            @Override
            public void onBTActiveData(byte[] data) {

            }
        };
    }

    private void checkSendToastShowing(){
        // The dialog is null until the first item tap creates it, so this does nothing before a
        // connect attempt.
        if(sendToastDialog!=null){
            if(sendToastDialog.getDialog().isShowing()){
                sendToastDialog.getDialog().dismiss() ;
            }
        }
    }


    /**
     * Holds no data of its own and reads the activity's datalist for the count, the items and the
     * rows.
     */
    private class MyAdapter extends BaseAdapter{

        private LayoutInflater layoutInflater ;

        MyAdapter(Context context){
            layoutInflater = LayoutInflater.from(context) ;

        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are reused after the list is cleared and
            // refilled.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder ;
            // Rows are recycled: a new view is inflated only when none is passed in, and the
            // holder stored in its tag saves repeated findViewById calls on reuse.
            if(view==null){
                viewHolder = new ViewHolder() ;
                view = layoutInflater.inflate(R.layout.item_bluetooth_list, null);

                viewHolder.deviceText = view.findViewById(R.id.deviceTV) ;

                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag() ;
            }
            BluetoothDevice device = (BluetoothDevice) getItem(position) ;
            // getName can return null when the device name is unknown, which leaves that row
            // blank.
            viewHolder.deviceText.setText(device.getName());
            return view;
        }
    }

    private static class ViewHolder {
        TextView deviceText ;
    }


    private void updateListData() {
        myAdapter.notifyDataSetChanged() ;
        // shadowGroup acts as the empty-state cover: any entry hides it, and an empty list shows
        // it.
        if(datalist.size()>0){
            shadowGroup.setVisibility(View.GONE);
        }else{
            shadowGroup.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Created on first use and reused for every later message.
     */
    private SendToastDialog sendToastDialog ;
    private void setToastDialog(String toastMsg){
        if(sendToastDialog==null){
            sendToastDialog = new SendToastDialog(this, new SendToastDialog.DialogEvent() {
                @Override
                public void onCancel() {

                }
            });

        }
        sendToastDialog.normalToast(toastMsg);
    }



    /**
     * 消息主线程,用于接收消息,刷新内容
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("Handler 结果：" + msg.what);
            switch (msg.what) {
                // For the toast and show-circle cases msg.obj must be a String; unknown what
                // values are ignored.
                case AppConfig.handler_msg_toast_flag :
                    ToastUtils.normalToast(BluetoothSelectActivity.this, (String) msg.obj);
                    break;
                case AppConfig.handler_msg_show_circle_flag :
                    svProgressHUD.showWithStatus((String) msg.obj, SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                    break;

                case AppConfig.handler_msg_hide_circle_flag :
                    svProgressHUD.dismiss();
                    break;


                default:
                    break;
            }

        }
    };

    //权限判断
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭扫描
        if(btHelper!=null){
            if(btHelper.isScanning()){
                btHelper.stopScanBTDevice() ;
            }
        }

    }

}
