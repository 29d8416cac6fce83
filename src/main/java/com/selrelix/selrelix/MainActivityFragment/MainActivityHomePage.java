/*
 * Home tab fragment. It inflates its layout, pads it for the status bar, and wires two entry
 * points: one opens the Bluetooth device picker and the other opens the tag editor. Before the tag
 * editor opens, the code reads a stored firstUse flag. On first use, a single-choice dialog of
 * device types must be answered, and the chosen type plus a cleared flag are saved before the
 * editor starts. The hosting activity can push connection state into the page through
 * updateBTName, which writes into the text view that initView looks up.
 */
package com.selrelix.selrelix.MainActivityFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrelix.selrelix.BluetoothSelectActivity;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.SingleSelectDialog;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.TagEditActivity;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.System.ByteUtils;
import com.selrelix.selrelix.tools.System.GBKEncodeUtil;

public class MainActivityHomePage extends Fragment{

    private View pageView;
    /**
     * Set in onAttach, which runs before onCreateView and onActivityCreated, so the status bar
     * call and every click handler can rely on it being present.
     */
    private Context fatherContext;
    private FragmentActivity fatherActivity;
    private Button tagPageBtn;
    private ConstraintLayout connectBTBtn;
    private TextView btNameTV;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = inflater.inflate(R.layout.activity_main_fragment_home, container, false);
        return pageView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fatherContext = context;
        // Resolves the hosting activity from the attached context, so new screens are launched
        // from the activity itself.
        fatherActivity = (FragmentActivity) AppUtils.findActivity(context);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so pageView is already inflated and its root view can be padded
        // for the status bar.
        StatusController.setStatusHeight(AppUtils.findActivity(fatherContext),pageView.findViewById(R.id.rootView),false);

        initView();
    }
    private void initView(){
        System.out.println("测试机内码 a："+GBKEncodeUtil.getJineiMa("a"));
        System.out.println("测试机内码 A："+GBKEncodeUtil.getJineiMa("A"));
        System.out.println("测试机内码 A："+ByteUtils.singleStringGetByte("A"));
        System.out.println("测试机内码："+GBKEncodeUtil.getJineiMa("你"));
        System.out.println("测试机内码 StringToAsc："+ByteUtils.StringToAsc_single("你"));
        System.out.println("测试机内码 StringToAsc 2："+ByteUtils.radix16To10("C4"));
        System.out.println("测试机内码 StringToAsc 3："+ByteUtils.radix16ToByte("C4"));

        ByteUtils.getStringAreaCode("你好");

        System.out.println("测试机内码："+GBKEncodeUtil.getGBCode("你"));
        System.out.println("测试机内码："+GBKEncodeUtil.getLocationCode("你"));
        connectBTBtn = pageView.findViewById(R.id.connectBTBtn);
        tagPageBtn = pageView.findViewById(R.id.tagPageBtn);
        connectBTBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fatherContext, BluetoothSelectActivity.class);
                fatherActivity.startActivity(intent);
            }
        });
        tagPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否是首次使用。
                checkFirstUser();
            }
        });
        btNameTV = pageView.findViewById(R.id.btNameTV);
    }
    //判断首次使用，如果是首次会强制跳出选择框
    private void checkFirstUser(){
        // A missing key counts as first use, because the default passed here is true.
        boolean firstUse = LocalStorageHelper.getStorage(getContext()).getBoolean("firstUse", true);
        if(firstUse){//首次使用
            //弹出选择框，然后选择设备类型
            selectDevice();
        }else{
            Intent intent = new Intent(fatherContext, TagEditActivity.class);
            fatherActivity.startActivity(intent);
        }
    }
    private void selectDevice(){
        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(
                getContext(),
                getString(R.string.normal_deviceType),
                DataConfig.deviceList,
                new SingleSelectDialog.ItemOnClickEvent() {
                    @Override
                    public void ItemOnClick(DataConfig.ItemValueData selectedItem) {
                        // The device type is saved before the flag is cleared and before the
                        // editor opens. The flag is written false only here, so the dialog appears
                        // on every tap of the tag button until an item is picked.
                        LocalStorageHelper.saveDeviceType(selectedItem.getId());
                        LocalStorageHelper.saveVal(getContext(),"firstUse",false);
                        //选择后再跳转
                        Intent intent = new Intent(fatherContext, TagEditActivity.class);
                        fatherActivity.startActivity(intent);
                    }
                });
        singleSelectDialog.getDialog().show();
    }
    //修改蓝牙目前状态
    public void updateBTName(boolean isConnect,String name){
        // getString needs the fragment to be attached, so updates that arrive while it is detached
        // are ignored.
        if(this.isAdded()){
            // Connected with name X gives the connected label followed by X; when disconnected,
            // name is ignored and the connect prompt is shown instead.
            String nameStr = isConnect?getString(R.string.homeP_device_connected)+name:getString(R.string.homeP_connect_device);
            // btNameTV is assigned only in initView, so an update that arrives before
            // onActivityCreated is dropped rather than throwing.
            if(btNameTV!=null){
                btNameTV.setText(nameStr);
            }
        }

    }
}
