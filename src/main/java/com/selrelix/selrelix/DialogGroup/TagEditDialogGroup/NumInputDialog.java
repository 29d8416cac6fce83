/*
 * Shows a bottom dialog that collects one positive integer for a caller-chosen type. setType
 * supplies the type, a fallback value and the hint; the keyboard's done action and the confirm
 * button both run onInputDone, which applies per-type upper limits, raises values below 1 to 1,
 * reports through onComplete and dismisses. isCompleteDismiss separates that path from every other
 * dismissal, which reports onCancel instead. The show listener resets the flag and the field, so
 * one instance can be shown repeatedly.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.selrelix.DialogGroup.BaseDialog;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.TagEditActivity;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;
import com.selrelix.selrelix.tools.ToastUtils;

public class NumInputDialog {
    private BaseDialog bgSetDialog;
    private Context mContext;
    private KeyBoardUtils keyBoardUtils;

    private EditText inputTV;

    /**
     * Used when the field is empty on confirm; stays 0 if setType is never called.
     */
    private int defaultVal;
    private String hintStr;
    /**
     * Compared against the TagEditActivity type constants in onInputDone; unmatched types have no
     * upper limit.
     */
    private int dialogType;
    
    /**
     * True only between a successful onInputDone and the next show.
     */
    private boolean isCompleteDismiss = false;
    private DialogEvent dialogEvent;

    public NumInputDialog(Context context,DialogEvent event) {
        mContext = context;
        dialogEvent = event;
        keyBoardUtils = KeyBoardUtils.getInstances(context);

        bgSetDialog = new BaseDialog(context,R.style.BottomDialogStyle);
        bgSetDialog.setBaseOnDismiss(new BaseDialog.BaseDismissEvent() {
            @Override
            public void onDismiss() {
                keyBoardUtils.hideSoftInput(inputTV);
            }
        });

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_input_num,null);

        inputTV = view.findViewById(R.id.inputEdit);
        // 监听软件盘确定键
        inputTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the done action so the editor does not handle it
                // further.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInputDone();
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.onSelectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInputDone();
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
        // Full display width, 88 dp tall, pinned to the bottom edge.
        wlp.height = AppUtils.Dp2Px(context,88);
        wlp.y = 0;
        window.setAttributes(wlp);


        // Dismiss and show listeners are set after the window setup; the show listener resets the
        // field and the completed flag each time this same instance is shown again.
        bgSetDialog.setOnDismissListener(onDismissListener);
        bgSetDialog.setOnShowListener(onShowListener);

        inputTV.requestFocus();
        keyBoardUtils.forceShowSoftInput();
    }

    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // onInputDone sets isCompleteDismiss, so onCancel runs only for other dismissals.
            if (!isCompleteDismiss) {
                dialogEvent.onCancel();
            }
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Clears the flag first so a cancel after this show reports onCancel even if the
            // previous show ended in completion.
            isCompleteDismiss = false;
            inputTV.setText("");
            inputTV.requestFocus();
            keyBoardUtils.forceShowSoftInput();
        }
    };

    public Dialog getDialog() {
        return bgSetDialog;
    }

    /**
     * Must be called before confirming, since onInputDone reads all three values; only the hint is
     * shown on screen.
     */
    public void setType(int dialogType,int defaultVal,String hintStr) {
        this.defaultVal = defaultVal;
        this.hintStr = hintStr;
        this.dialogType = dialogType;
        inputTV.setHint(hintStr);
    }

    private void onInputDone() {
        String inputText = inputTV.getText().toString();
        int inputNum;

        // An empty field takes the default, which still goes through the limits and the floor
        // below; with a default of 0 the result is 1.
        if (inputText.equals("")) {
            inputNum = defaultVal;
        }
        else {
            inputNum = Integer.parseInt(inputText);
        }

        System.out.println("temp33 次数数值：" + inputNum);
        System.out.println("temp33 数值类型：" + dialogType);

        // Rejected input shows a toast and leaves the dialog open with no callback; example: print
        // count 21 or repeat 101 is refused, 20 and 100 pass.
        if (dialogType == TagEditActivity.NumInputDialogType_printCount && inputNum > 20) {
            ToastUtils.normalToast(mContext,mContext.getString(R.string.editPage_input_print_count_range));
            return;
        }
        if (dialogType == TagEditActivity.NumInputDialogType_repeat && inputNum > 100) {
            ToastUtils.normalToast(mContext,mContext.getString(R.string.editPage_input_repeat_range));
            return;
        }
        // Example: "0" is reported as 1.
        if (inputNum < 1) {
            inputNum = 1;
        }

        dialogEvent.onComplete(dialogType, inputNum);
        // Set after onComplete but before dismiss, so the dismiss listener sees it and skips
        // onCancel.
        isCompleteDismiss = true;
        bgSetDialog.dismiss();
    }

    public interface DialogEvent {
        public void onComplete(int dialogType,int num);

        public void onCancel();
    }
}
