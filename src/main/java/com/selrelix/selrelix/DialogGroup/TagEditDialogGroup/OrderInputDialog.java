/*
 * Shows a bottom dialog for choosing a sequence mode (numeric, lowercase, uppercase or none) and
 * entering its start and end values. A mode button goes through onClickListener to
 * changeSelectBtn, which restyles the old and new buttons, shows the zero-padding switch only for
 * numeric mode, and calls changeMode to clear both fields, set their filter and keyboard type, and
 * set currentOrderType. Confirm checks the range, stores the switch state with LocalStorageHelper,
 * pads numeric values when asked, and passes the type, both strings and currentSourceType to
 * onComplete. Any other dismissal calls onCancel, and each show resets the dialog to the none
 * mode.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.selrelix.selrelix.DialogGroup.BaseDialog;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StringFilter.OrderEditFilter;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;
import com.selrelix.selrelix.tools.ToastUtils;

public class OrderInputDialog {
    private Context mContext;
    private BaseDialog bgSetDialog;
    private Button numOrderBtn;
    private Button aOrderBtn;
    private Button AOrderBtn;
    private Button noOrderBtn;
    /**
     * The currently highlighted mode button; changeSelectBtn unstyles it before moving the
     * highlight.
     */
    private Button lastModeBtn;
    private Switch zeroNumSwitch;

    private EditText leftEdit;
    private EditText rightEdit;

    private KeyBoardUtils keyBoardUtils;
    private DialogEvent dialogEvent;

    /**
     * The value is passed unchanged to onComplete and is not reset on show, so it persists until
     * set again.
     */
    public void setCurrentSourceType(SourceType currentSourceType) {
        this.currentSourceType = currentSourceType;
    }

    public SourceType getCurrentSourceType() {
        return currentSourceType;
    }

    /*操作类型*/
    private SourceType currentSourceType = SourceType.normal;



    /**
     * Passed back in onComplete so the caller can tell which flow opened the dialog.
     */
    public enum SourceType {
        normal,
        inputDialog,
    }

    // 目前选中的模式
    private int currentSelectMode;
    /**
     * Set only by changeMode and the zero switch; noType whenever the none mode is selected.
     */
    private OrderSettingActivity.OrderType currentOrderType;


    /**
     * True only between a confirmed input and the next show.
     */
    private boolean isCompleteDismiss = false;

    public OrderInputDialog(Context context,DialogEvent event) {
        mContext = context;
        dialogEvent = event;

        keyBoardUtils = KeyBoardUtils.getInstances(context);

        bgSetDialog = new BaseDialog(context,R.style.BottomDialogStyle);

        bgSetDialog.setBaseOnDismiss(new BaseDialog.BaseDismissEvent() {
            @Override
            public void onDismiss() {
                keyBoardUtils.hideSoftInput(leftEdit);
            }
        });

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_input_order,null);

        numOrderBtn = view.findViewById(R.id.numOrderBtn);
        aOrderBtn = view.findViewById(R.id.aOrderBtn);
        AOrderBtn = view.findViewById(R.id.AOrderBtn);
        noOrderBtn = view.findViewById(R.id.noOrderBtn);
        zeroNumSwitch = view.findViewById(R.id.numSwitch);
        // Gives the first changeSelectBtn call a button to unstyle.
        lastModeBtn = noOrderBtn;

        numOrderBtn.setOnClickListener(onClickListener);
        aOrderBtn.setOnClickListener(onClickListener);
        AOrderBtn.setOnClickListener(onClickListener);
        noOrderBtn.setOnClickListener(onClickListener);

        zeroNumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("补零选中：" + isChecked);
                // Only flips between the two numeric types; the switch is visible only in numeric
                // mode, so the other modes are not overwritten by it.
                currentOrderType = isChecked ? OrderSettingActivity.OrderType.numTypeZeroType : OrderSettingActivity.OrderType.numType;
            }
        });

        leftEdit = view.findViewById(R.id.leftInputV);
        rightEdit = view.findViewById(R.id.rightInputV);

        // Must run after leftEdit and rightEdit are looked up, because changeMode writes to both
        // fields.
        changeSelectBtn(R.id.noOrderBtn,noOrderBtn);

        view.findViewById(R.id.onSelectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("当前选中模式为：" + currentOrderType);

                String minStr = leftEdit.getText().toString();
                String maxStr = rightEdit.getText().toString();

                // The none mode skips all checks and passes the field strings through, which are
                // empty because changeMode cleared them.
                if (currentOrderType != OrderSettingActivity.OrderType.noType) {
                    // 如果输入框中不存在数据则报错
                    if (minStr.length() < 1) {
                        ToastUtils.normalToast(mContext,mContext.getString(R.string.toast_input_number));
                        return;
                    }
                    // 如果最大值为空则使用最小值
                    if (maxStr.length() <= 0) {
                        // Example: start "5" with an empty end is treated as "5" to "5".
                        maxStr = minStr;
                    }

                    // 检查左右的范围(左大于右报错)
                    if (!checkValMinMax(minStr,maxStr)) {
                        // Rejected ranges leave the dialog open without a callback.
                        ToastUtils.normalToast(mContext,mContext.getString(R.string.toast_input_bigger_left));
                        return;
                    }
                }

                // 保存数字补0的值到sp
                LocalStorageHelper.saveVal(mContext,"numOrderUseZero",zeroNumSwitch.isChecked());

                // 如果点击的是补零则为序号类型添加补零到值
                if (currentOrderType == OrderSettingActivity.OrderType.numTypeZeroType) {
                    // Padding happens after the range check, so the comparison used the unpadded
                    // strings.
                    minStr = OrderSettingActivity.setZero(minStr);
                    maxStr = OrderSettingActivity.setZero(maxStr);
                }

                keyBoardUtils.hideSoftInput(leftEdit);
                // Set before onComplete and dismiss, so the dismiss listener skips onCancel.
                isCompleteDismiss = true;
                keyBoardUtils.hideSoftInput(leftEdit);
                event.onComplete(currentOrderType,minStr,maxStr,currentSourceType);
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.setContentView(view);

        // ========dialog配置========
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);

        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = point.x;
        // Full display width, 230 dp tall, pinned to the bottom edge.
        wlp.height = AppUtils.Dp2Px(context,230);
        wlp.y = 0;
        window.setAttributes(wlp);


        bgSetDialog.setOnDismissListener(onDismissListener);
        bgSetDialog.setOnShowListener(onShowListener);
    }

    private Button.OnClickListener onClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the mode that is already selected returns early, so the typed values are
            // not cleared.
            if (v.getId() == currentSelectMode) {
                return;
            }

            Button selectedBtn;

            switch (v.getId()) {
                case R.id.numOrderBtn :
                    selectedBtn = numOrderBtn;
                    break;
                case R.id.aOrderBtn :
                    selectedBtn = aOrderBtn;
                    break;
                case R.id.AOrderBtn :
                    selectedBtn = AOrderBtn;
                    break;
                case R.id.noOrderBtn :
                    selectedBtn = noOrderBtn;
                    break;
                // Clicks from any other view change nothing.
                default:
                    return;
            }

            changeSelectBtn(v.getId(),selectedBtn);
        }
    };

    /**
     * Styling, switch visibility and the mode change always move together here, so the highlighted
     * button and currentOrderType stay in step.
     */
    private void changeSelectBtn(int id,Button newModeBtn) {
        lastModeBtn.setBackground(mContext.getDrawable(R.drawable.main_btn_bg));
        lastModeBtn.setTextColor(ContextCompat.getColor(mContext,R.color.mainColor));

        lastModeBtn = newModeBtn;

        lastModeBtn.setBackground(mContext.getDrawable(R.drawable.main_btn_select_bg));
        lastModeBtn.setTextColor(Color.WHITE);

        // 重置padding为0
        lastModeBtn.setPaddingRelative(0,0,0,0);

        if (newModeBtn == numOrderBtn) {
            zeroNumSwitch.setVisibility(View.VISIBLE);
        }
        else {
            zeroNumSwitch.setVisibility(View.GONE);
        }

        changeMode(id);
    }

    /** 检查大小范围是否符合规则 */
    private boolean checkValMinMax(String minStr,String maxStr) {
        // Numeric modes compare parsed integers, since text comparison would reject "9" to "10";
        // letter modes compare strings character by character, so "b" to "a" fails and "z" to "aa"
        // also fails because 'a' sorts before 'z'.
        System.out.println("debug minStr: " + minStr);
        System.out.println("debug maxStr: " + maxStr);
        // 左边为空返回true
        if (minStr.length() < 1) {
            return true;
        }

        // 根据当前序号类型规则进行比较
        if (currentOrderType == OrderSettingActivity.OrderType.numType || currentOrderType == OrderSettingActivity.OrderType.numTypeZeroType) {
            int minVal = Integer.parseInt(minStr);
            int maxVal = Integer.parseInt(maxStr);
            return maxVal >= minVal;
        }

        // 检查大小，最大值比最小值小则返回失败
        return (maxStr.compareTo(minStr) >= 0);
    }

    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!isCompleteDismiss) {
                // Reached for back, outside-touch or caller dismissals, none of which set the
                // completion flag.
                dialogEvent.onCancel();
            }
        }
    };

    /**
     * Every show resets to no-number mode, clears both fields and the completed flag.
     */
    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isCompleteDismiss = false;
            changeSelectBtn(R.id.noOrderBtn,noOrderBtn);
            leftEdit.setText("");
            rightEdit.setText("");
        }
    };

    private void changeMode(int selectMode) {
        // 切换前清空
        leftEdit.setText("");
        rightEdit.setText("");

        currentSelectMode = selectMode;

        // 先禁用输入框
        leftEdit.setEnabled(false);
        rightEdit.setEnabled(false);
        // Fields start disabled with the keyboard hidden; only the input modes below enable them
        // again.
        keyBoardUtils.hideAllSoftInput();

        // 如果选择的是无序号，则不选择过滤器
        if (selectMode == R.id.noOrderBtn) {
            // Returns before any filter or input type change, leaving both fields disabled and
            // empty.
            currentOrderType = OrderSettingActivity.OrderType.noType;
            return;
        }

        // 开启输入框编辑权限
        leftEdit.setEnabled(true);
        rightEdit.setEnabled(true);

        // 根据选择的按钮不同，设置不同的过滤器和键盘类型
        OrderEditFilter filter;
        int inputType;

        if (selectMode == R.id.AOrderBtn) {
            // Uppercase mode uses filter argument 2 with a capital-letter keyboard; lowercase uses
            // 1 with a plain text keyboard; numeric uses 0 with a number keyboard.
            filter = new OrderEditFilter(2);
            currentOrderType = OrderSettingActivity.OrderType.AType;
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        }
        else if (selectMode == R.id.aOrderBtn) {
            filter = new OrderEditFilter(1);
            currentOrderType = OrderSettingActivity.OrderType.aType;
            inputType = InputType.TYPE_CLASS_TEXT;

        }
        else {
            filter = new OrderEditFilter(0);
            // Reads the switch's current state, so the zero-padding choice survives switching away
            // from and back to numeric mode.
            currentOrderType = zeroNumSwitch.isChecked() ? OrderSettingActivity.OrderType.numTypeZeroType : OrderSettingActivity.OrderType.numType;
            inputType = InputType.TYPE_CLASS_NUMBER;
        }

        leftEdit.setInputType(inputType);
        rightEdit.setInputType(inputType);
        leftEdit.setFilters(new InputFilter[]{filter});
        rightEdit.setFilters(new InputFilter[]{filter});

        // Focus and the keyboard are given only in the modes that allow input.
        leftEdit.requestFocus();
        keyBoardUtils.forceShowSoftInput();
    }

    public Dialog getDialog() {
        return bgSetDialog;
    }

    public interface DialogEvent {
        public void onComplete(OrderSettingActivity.OrderType orderType,String leftInput,String rightInput,SourceType sourceType);

        public void onCancel();
    }
}
