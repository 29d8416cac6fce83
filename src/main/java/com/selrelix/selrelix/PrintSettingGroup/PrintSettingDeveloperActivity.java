/*
 * Developer calibration screen for the printer's send interval, up/down offset, left/right centre
 * offset and length correction. initView reads stored values from LocalStorageHelper and writes
 * each into its row's value text via setListItemVal. Clicking a row opens NumberEditActivity or
 * SeekBarActivity for a result. onActivityResult then saves the returned value and refreshes that
 * row. The interval row opens only while Bluetooth is connected, because its result is also sent
 * through orderUtils. The left/right range and storage key depend on
 * LocalStorageHelper.getIs280(). The two static converters shift offsets into ranges that start at
 * zero.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.OrderUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.ToastUtils;

/**
 * 进入页面时，会先检查蓝牙连接情况，如果连接，则能修改打印时间。
 *  接着获取UD和length调节值
 */

public class PrintSettingDeveloperActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell which editor returned.
     */
    private final int  RequestCode_sendInterval = 0;
    private final int  RequestCode_printUD = 1;
    private final int  RequestCode_printLR = 2;
    private final int  RequestCode_printLength = 3;
    private BlueTooth4p0_Helper btHelper;
    private OrderUtils orderUtils;

    private LinearLayout timeBtn;
    private LinearLayout calibrationUDBtn;
    private LinearLayout calibrationLRBtn;
    private LinearLayout calibrationLengthBtn;

    /**
     * In-memory copies of the stored settings. Each is passed as "defaultVal" when its editor
     * opens and is replaced by the returned value.
     */
    private float calibrationUDVal = 0f;
    private float calibrationLRVal = 0f;
    private float calibrationLengthVal = 0f;
    private float calibrationSendingIntervalVal = 0f;

    /**
     * The Init_ constants serve both as read defaults when nothing is stored and as fallbacks when
     * a result lacks its extra.
     */
    public static final float Init_calibration_ud = 0f;
    /**
     * Default center (left/right) offset, also the fallback when a result carries no value.
     */
    public static final float Init_calibration_lr = 400f;
    public static final float Init_calibration_length = 0f;
    /**
     * Default send interval, used when "sendingInterval" is unset or the edit result carries no
     * "contentVal".
     */
    public static final int Init_calibration_sendingInterval = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusController.translucentStatusBar(this);//设置虚拟状态栏
        StatusController.changeStatusTextColor(this,true);//设置状态栏文字颜色
        setContentView(R.layout.activity_print_setting_developer);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);
        initView();
    }

    private void initView() {
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        timeBtn = findViewById(R.id.printSet_timeBtn);
        timeBtn.setOnClickListener(this);
        calibrationUDBtn = findViewById(R.id.calibrationUDBtn);
        calibrationUDBtn.setOnClickListener(this);
        calibrationLRBtn = findViewById(R.id.calibrationLRBtn);
        calibrationLRBtn.setOnClickListener(this);
        calibrationLengthBtn = findViewById(R.id.calibrationLengthBtn);
        calibrationLengthBtn.setOnClickListener(this);
        // The up/down row is always hidden, but its value is still loaded and shown in its text.
        calibrationUDBtn.setVisibility(View.GONE); //隐藏上下调整
        if(LocalStorageHelper.getIs280())
            calibrationLRBtn.setVisibility(View.GONE); //280 型号隐藏左右调整
        btHelper = BlueTooth4p0_Helper.getShare(this);
        if(btHelper.isBTConnecting()) {
            // orderUtils is only assigned while connected: here and again when the interval editor
            // opens, which is gated on the same check because its result calls orderUtils.
            orderUtils = btHelper.getPoOrderUtils();
            setListItemVal(timeBtn,orderUtils.getTime() + "");
        }

        SharedPreferences storage = LocalStorageHelper.getStorage(this);
        // SharedPreferences.getFloat throws ClassCastException if the key holds another type; the
        // catch falls back to the default.
        try {
            calibrationUDVal = storage.getFloat("printUpDownSetting",Init_calibration_ud);
        }catch (Exception e) {
            e.printStackTrace();
            calibrationUDVal = Init_calibration_ud;
        }
        try {
            calibrationLengthVal = storage.getFloat("bushSetting",Init_calibration_length);
        }catch (Exception e) {
            e.printStackTrace();
            calibrationLengthVal = Init_calibration_length;
        }
        // The 280 model and the other model keep separate left/right values, so each keeps its own
        // calibration.
        if(LocalStorageHelper.getIs280())
            calibrationLRVal = LocalStorageHelper.get_printLeftRightSetting();
        else
            calibrationLRVal = LocalStorageHelper.get_printLeftRightSetting_320();
        calibrationSendingIntervalVal = storage.getInt("sendingInterval",Init_calibration_sendingInterval);
        System.out.println("debug calibrationSendingIntervalVal: " + calibrationSendingIntervalVal);
        setListItemVal(calibrationUDBtn,SeekBarActivity.getValStr(calibrationUDVal,false));
        setListItemVal(calibrationLRBtn,SeekBarActivity.getValStr(calibrationLRVal,true));
        setListItemVal(calibrationLengthBtn,SeekBarActivity.getValStr(calibrationLengthVal,true));
        // Overwrites the text set from orderUtils.getTime() above, so the row ends up showing the
        // stored interval, or 200 if none is stored.
        setListItemVal(timeBtn,SeekBarActivity.getValStr(calibrationSendingIntervalVal,true));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Read on every click, so the left/right editor range follows the current model flag.
        boolean is280 = LocalStorageHelper.getIs280();
        switch (v.getId()) {
            default:
                return;
            case R.id.printSet_timeBtn:
                if(btHelper.isBTConnecting()) {
                    // Refreshed here because the result handler calls orderUtils.changeTime, and
                    // this branch is the only route to that request code.
                    orderUtils = btHelper.getPoOrderUtils();
                    intent = new Intent(PrintSettingDeveloperActivity.this, NumberEditActivity.class);
                    intent.putExtra("titleName",getString(R.string.editPage_millisecond));
                    intent.putExtra("hintContent",getString(R.string.editPage_hint_Sending_interval));
                    startActivityForResult(intent,RequestCode_sendInterval);
                }
                else {
                    ToastUtils.normalToast(this,getString(R.string.editPage_connect_before_setting),true);
                }
                break;
            case R.id.calibrationUDBtn:
                intent = new Intent(PrintSettingDeveloperActivity.this,SeekBarActivity.class);
                intent.putExtra("titleName",getString(R.string.editPage_settings_Height_adjustment));
                // Up/down range -3 to 3 in 0.1 steps, shown with a decimal because isShowInt is
                // false.
                intent.putExtra("minVal",-3f);
                intent.putExtra("maxVal",3f);
                intent.putExtra("valInterval",0.1f);
                intent.putExtra("defaultVal",calibrationUDVal);
                intent.putExtra("isShowInt",false);
                startActivityForResult(intent,RequestCode_printUD);
                break;
            case R.id.calibrationLRBtn:
                intent = new Intent(PrintSettingDeveloperActivity.this,SeekBarActivity.class);
                intent.putExtra("titleName",getString(R.string.editPage_settings_Center_adjustment));
                // The 280 model uses 200–600 in steps of 10; the other model uses 320–400 in steps
                // of 5.
                intent.putExtra("minVal",is280 ? 200f : 320f);
                intent.putExtra("maxVal", is280 ? 600f : 400f);
                intent.putExtra("valInterval", is280 ? 10f :5f);
                intent.putExtra("defaultVal",calibrationLRVal);
                startActivityForResult(intent,RequestCode_printLR);
                break;
            case R.id.calibrationLengthBtn:
                intent = new Intent(PrintSettingDeveloperActivity.this,SeekBarActivity.class);
                intent.putExtra("titleName",getString(R.string.editPage_settings_Length_revise));
                intent.putExtra("minVal",-20f);
                intent.putExtra("maxVal",20f);
                intent.putExtra("valInterval",1f);
                intent.putExtra("defaultVal",calibrationLengthVal);
                startActivityForResult(intent,RequestCode_printLength);
                break;
        }
    }

    /**
     * Both overloads write into the child at index 1 of the row, so every row layout must keep a
     * TextView in that position.
     */
    public static void setListItemVal(ViewGroup itemView,String valStr) {
        setListItemVal(itemView,new SpannableString(valStr));
    }

    public static void setListItemVal(ViewGroup itemView,SpannableString valStr) {
        TextView valText = (TextView) itemView.getChildAt(1);
        valText.setText(valStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("有result返回，requestCode：" + requestCode);
        System.out.println("有result返回，data 是否为空：" + (data==null));
        // A null intent saves nothing and leaves every cached value and row unchanged.
        if(data == null)
            return;
        int val;
        switch (requestCode) {
            case RequestCode_sendInterval:
                val = data.getIntExtra("contentVal", Init_calibration_sendingInterval);
                System.out.println("获取的 time 值为：" + val);
                // The new interval goes to the printer first, then is persisted and shown.
                orderUtils.changeTime(val);
                LocalStorageHelper.saveVal(this, "sendingInterval", val);
                setListItemVal(timeBtn, val + "");
                break;
            case RequestCode_printUD:
                calibrationUDVal = data.getFloatExtra("selectedVal",Init_calibration_ud);
                boolean isShowInt = data.getBooleanExtra("isShowInt",false);
                System.out.println("选定值为：" + calibrationUDVal);
                setListItemVal(calibrationUDBtn,SeekBarActivity.getValStr(calibrationUDVal,isShowInt));
                LocalStorageHelper.saveVal(this, "printUpDownSetting", calibrationUDVal);
                break;
            case RequestCode_printLR:
                calibrationLRVal = data.getFloatExtra("selectedVal",Init_calibration_lr);
                // The up/down result defaults isShowInt to false; left/right and length default it
                // to true, matching how each editor is opened.
                isShowInt = data.getBooleanExtra("isShowInt",true);
                System.out.println("选定值为：" + calibrationLRVal);
                setListItemVal(calibrationLRBtn,SeekBarActivity.getValStr(calibrationLRVal,isShowInt));
                // The cast to int drops any fraction, e.g. 365.0 is stored as 365.
                if(LocalStorageHelper.getIs280())
                    LocalStorageHelper.save_printLeftRightSetting((int)calibrationLRVal);
                else
                    LocalStorageHelper.save_printLeftRightSetting_320((int)calibrationLRVal);
                break;
            case RequestCode_printLength:
                calibrationLengthVal = data.getFloatExtra("selectedVal",Init_calibration_length);
                isShowInt = data.getBooleanExtra("isShowInt",true);
                System.out.println("选定值为：" + calibrationLengthVal);
                setListItemVal(calibrationLengthBtn,SeekBarActivity.getValStr(calibrationLengthVal,isShowInt));
                LocalStorageHelper.saveVal(this, "bushSetting", calibrationLengthVal);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        finish();
    }

    /**
     * The value is formatted by SeekBarActivity.strOnePointOfFloat, parsed back, then multiplied
     * by 10 and shifted by 30. A value that parses to -1.5 becomes -15 + 30 = 15, so -3 to 3 maps
     * to 0 to 60.
     */
    public static int changeUDData(float val) {
        float result = Float.parseFloat(SeekBarActivity.strOnePointOfFloat(val));
        result *= 10;
        result += 30;
        return (int)result;
    }

    /**
     * Shifts the -20 to 20 length range to 0 to 40, e.g. -5 becomes 15. The cast truncates any
     * fraction toward zero.
     */
    public static int changeLengthData(float val) {
        return (int)(val + 20.f);
    }
}
