/*
 * Lets the user choose how orders are numbered (digits, lowercase letters, uppercase letters or
 * none) and enter a min/max range, then hands them back to the caller as a result intent. Each
 * mode button goes through changeSelectBtn, which restyles the buttons and calls changeMode.
 * changeMode clears the fields, sets their input type and filter, and sets currentOrderType. The
 * zero-padding switch shows only in digit mode, is persisted under "numOrderUseZero", and flips
 * currentOrderType between the two digit types. On completion the range is checked, padded in zero
 * mode, and returned; back returns result code 3 with no data.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.StringFilter.OrderEditFilter;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;
import com.selrelix.selrelix.tools.ToastUtils;

import java.io.Serializable;

public class OrderSettingActivity extends Activity implements View.OnClickListener {

    //返回数据：订单类型
    public static final String IntentKey_orderType = "orderType"; //OrderType 类型 订单类型
    //返回数据：最小值
    public static final String IntentKey_minVal = "minVal"; //String 类型 订单最小值
    //返回数据：最大值
    public static final String IntentKey_maxVal = "maxVal"; //String 类型 订单最大值

    private KeyBoardUtils keyBoardUtils;

    private Button numOrderBtn;
    private Button aOrderBtn;
    private Button AOrderBtn;
    private Button noOrderBtn;
    private Switch zeroNumSwitch;

    private EditText leftEdit;
    private EditText rightEdit;

    /**
     * Button currently styled as selected; changeSelectBtn resets its style before styling the new
     * one, so it must be non-null before the first call.
     */
    private Button lastModeBtn;
    /**
     * View id of the selected mode button, compared in onClick so tapping the active mode does
     * nothing.
     */
    private int currentSelectMode;
    /**
     * Written by changeMode and by the zero switch listener, read when Complete is pressed to
     * choose validation, padding and the returned type.
     */
    private OrderType currentOrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusController.translucentStatusBar(this);//设置虚拟状态栏
        StatusController.changeStatusTextColor(this,true);//设置状态栏文字颜色
        setContentView(R.layout.activity_order_input);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);
        initView();
    }

    private void initView() {
        keyBoardUtils = KeyBoardUtils.getInstances(this);

        numOrderBtn = findViewById(R.id.numOrderBtn);
        aOrderBtn = findViewById(R.id.aOrderBtn);
        AOrderBtn = findViewById(R.id.AOrderBtn);
        noOrderBtn = findViewById(R.id.noOrderBtn);
        zeroNumSwitch = findViewById(R.id.numSwitch);
        lastModeBtn = noOrderBtn; //初始值，供首次 changeSelectBtn 使用

        numOrderBtn.setOnClickListener(this);
        aOrderBtn.setOnClickListener(this);
        AOrderBtn.setOnClickListener(this);
        noOrderBtn.setOnClickListener(this);
        // Only changes the type, not the fields, so digits typed before toggling are kept and
        // padded or not at completion.
        zeroNumSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            System.out.println("补零选中：" + isChecked);
            currentOrderType = isChecked ? OrderType.numTypeZeroType : OrderType.numType;
        });

        leftEdit = findViewById(R.id.leftInputV);
        rightEdit = findViewById(R.id.rightInputV);

        changeSelectBtn(R.id.noOrderBtn,noOrderBtn); //第一次启动页面时调用，目的是初始化选择
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        findViewById(R.id.completeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("当前选中模式为：" + currentOrderType);
                String minString = leftEdit.getText().toString();
                String maxStr = rightEdit.getText().toString();
                // No-order mode skips all checks, so the caller gets whatever the disabled,
                // cleared fields hold, normally empty strings.
                if(currentOrderType != OrderType.noType) {
                    if(minString.length() < 1) {
                        ToastUtils.normalToast(OrderSettingActivity.this, getString(R.string.toast_input_number));
                        return;
                    }
                    if(maxStr.length() <= 0) { //如果右侧为空,则相当于右侧和左侧相等
                        maxStr = minString;
                    }
                    // Example in digit mode: min "9", max "10" passes because the comparison is
                    // numeric, not textual.
                    if(!checkValMinMax(minString,maxStr)) {
                        ToastUtils.normalToast(OrderSettingActivity.this, getString(R.string.toast_input_bigger_left));
                        return;
                    }
                }
                // Saved on every completion, even outside digit mode, so the next launch restores
                // the last switch state.
                LocalStorageHelper.saveVal(OrderSettingActivity.this,"numOrderUseZero",zeroNumSwitch.isChecked());
                // Padding happens after validation, so the range check always sees the unpadded
                // text.
                if(currentOrderType == OrderType.numTypeZeroType) {
                    minString = setZero(minString);
                    maxStr = setZero(maxStr);
                }

                Intent intent = new Intent();
                // OrderType is an enum, so it goes in as a Serializable extra and must be read
                // back with getSerializableExtra.
                intent.putExtra(IntentKey_orderType,currentOrderType);
                intent.putExtra(IntentKey_minVal,minString);
                intent.putExtra(IntentKey_maxVal,maxStr);
                setResult(AppConfig.activity_resultid_orderInput,intent);
                keyBoardUtils.hideSoftInput(leftEdit); //关闭软键盘
                finish();
            }
        });
        boolean useZero = LocalStorageHelper.getStorage(this).getBoolean("numOrderUseZero",false);
        zeroNumSwitch.setChecked(useZero);
        // Restoring the switch above can fire its listener and set a digit type while no-order
        // mode is selected; this second call resets the fields and currentOrderType to noType.
        changeSelectBtn(R.id.noOrderBtn,noOrderBtn);
    }

    /**
     * Returns true when min is empty. Digit modes parse both strings as ints and fail only when
     * max < min. Letter modes compare lexicographically, e.g. min "b", max "a" fails. Parsing
     * relies on the digit filter and number input type set in changeMode.
     */
    private boolean checkValMinMax(String minStr, String maxStr) {
        System.out.println("debug minStr: " + minStr);
        System.out.println("debug maxStr: " + maxStr);
        if(minStr.length() < 1)
            return true;
        if(currentOrderType == OrderType.numType || currentOrderType == OrderType.numTypeZeroType) {
            int firstVal = Integer.parseInt(minStr);
            int endVal = Integer.parseInt(maxStr);
            if(endVal < firstVal)
                return false;
        }
        else { //字符串类型 对比
            if(maxStr.compareTo(minStr) < 0) //通过比较代表maxStr>= minStr
                return false;
        }
        return true;
    }

    private void changeSelectBtn(int selectModeID,Button newSelectBtn) {
        // When the old and new button are the same, as in both startup calls, the selected style
        // is applied last, so the button ends up selected.
        lastModeBtn.setBackground(getDrawable(R.drawable.main_btn_bg));
        lastModeBtn.setTextColor(ContextCompat.getColor(this,R.color.mainColor));
        lastModeBtn = newSelectBtn;
        newSelectBtn.setBackground(getDrawable(R.drawable.main_btn_select_bg));
        lastModeBtn.setTextColor(Color.WHITE);
        // The zero switch only applies to digit numbering, so it is hidden for every other mode.
        if(newSelectBtn == numOrderBtn) //数字模式显示补零
            zeroNumSwitch.setVisibility(View.VISIBLE);
        else
            zeroNumSwitch.setVisibility(View.GONE);
        changeMode(selectModeID);
    }

    /**
     * Clears both fields and hides the keyboard on every switch, so text typed for one mode never
     * carries into another. No-order mode returns early and leaves the fields disabled.
     */
    private void changeMode(int selectedID) {
        //开始操作之前，之前输入的东西都要清零
        leftEdit.setText("");
        rightEdit.setText("");

        currentSelectMode = selectedID;
        leftEdit.setEnabled(false);
        rightEdit.setEnabled(false);
        keyBoardUtils.hideAllSoftInput();
        if(selectedID == R.id.noOrderBtn) {
            currentOrderType = OrderType.noType;
            return;
        }
        leftEdit.setEnabled(true);
        rightEdit.setEnabled(true);
        //重新设置键盘类型
        int inputType;
        InputFilter filter;
        // Each mode sets three things together: the OrderEditFilter argument, the enum value and
        // the keyboard type. The uppercase mode also asks for a caps keyboard. Unknown ids fall
        // back to digit mode.
        switch (selectedID){ //重设编辑器筛选器
            case R.id.AOrderBtn:
                filter = new OrderEditFilter(2);
                currentOrderType = OrderType.AType;
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case R.id.aOrderBtn:
                filter = new OrderEditFilter(1);
                currentOrderType = OrderType.aType;
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case R.id.numOrderBtn:
                filter = new OrderEditFilter(0);
                // The zero type is taken from the switch at the moment digit mode is entered;
                // later toggles are handled by the switch listener.
                currentOrderType = zeroNumSwitch.isChecked() ? OrderType.numTypeZeroType : OrderType.numType;
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            default:
                filter = new OrderEditFilter(0);
                currentOrderType = zeroNumSwitch.isChecked() ? OrderType.numTypeZeroType : OrderType.numType;
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
        }
        leftEdit.setInputType(inputType);
        rightEdit.setInputType(inputType);
        // setFilters replaces the whole filter array, so the previous mode's filter does not
        // linger.
        leftEdit.setFilters(new InputFilter[]{filter});
        rightEdit.setFilters(new InputFilter[]{filter});
        leftEdit.requestFocus(); //重新获取焦点，用于唤起键盘
        keyBoardUtils.forceShowSoftInput(); //显示软键盘
    }

    /**
     * Result code 3 with null data; callers must treat it as "no change".
     */
    private void doFinish() {
        setResult(3, null);
        keyBoardUtils.hideSoftInput(leftEdit);
        finish();
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    @Override
    public void onClick(View view) {
        // Without this check, tapping the active mode would clear the fields the user has typed.
        if(view.getId() == currentSelectMode)
            return;
        Button clickBtn; //会被修改的按钮
        // Maps the clicked view id to its Button field, because changeSelectBtn needs the Button
        // to restyle it.
        switch (view.getId()) {
            case R.id.AOrderBtn:
                clickBtn = AOrderBtn;
                break;
            case R.id.aOrderBtn:
                clickBtn = aOrderBtn;
                break;
            case R.id.noOrderBtn:
                clickBtn = noOrderBtn;
                break;
            case R.id.numOrderBtn:
                clickBtn = numOrderBtn;
                break;
            default:
                return;
        }
        //后面无论什么按钮都执行相同的变化
        changeSelectBtn(view.getId(),clickBtn);
    }

    /**
     * 返回订单模式枚举类型对应的 int值
     *
     * @param orderType 订单类型
     */
    public static int OrderType2Int(OrderType orderType) {
        // Codes 0–4 are the inverse of Int2OrderType, so a stored int round-trips to the same enum
        // value.
        switch (orderType) {
            case noType:
                return 0;
            case numType:
                return 1;
            case aType:
                return 2;
            case AType:
                return 3;
            case numTypeZeroType:
                return 4;
        }
        return 0;
    }

    /**
     * 返回 int 对应的订单模式枚举类型
     *
     * @param index 订单类型的 int 值
     */
    public static OrderType Int2OrderType(int index) {
        // The default label falls through to case 0, so any int outside 0–4 becomes noType.
        switch (index) {
            default:
            case 0:
                return OrderType.noType;
            case 1:
                return OrderType.numType;
            case 2:
                return OrderType.aType;
            case 3:
                return OrderType.AType;
            case 4:
                return OrderType.numTypeZeroType;
        }
    }

    public enum OrderType implements Serializable {
        numType,
        numTypeZeroType,
        aType,
        AType,
        noType
    }

    /**
     * Prepends 3 minus length zeros: "7" becomes "007", "42" becomes "042". For "1234" the count
     * is negative, the loop does not run, and the string is returned unchanged.
     */
    public static String setZero(String numStr) { //在前面补零至三位
        int needZeroNum = 3 - numStr.length(); //需要补零的个数
        StringBuilder padded = new StringBuilder();
        for(int i=0;i<needZeroNum;i++) {
            padded.append("0");
        }
        padded.append(numStr);
        return padded.toString();
    }

}
