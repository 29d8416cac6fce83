/*
 * Plain text-entry dialog whose result is reported only from its dismiss listener, as onSubmit
 * with the typed text or as onCancel. Button clicks only set the isCancelDismiss flag and call
 * dismiss. The listener reads the flag and reports, then resets the flag and clears the field, so
 * the same instance can be shown again.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.selrelix.R;

public class ContentInputDialog
        extends Dialog
        implements View.OnClickListener {

    private Context context;
    private TextView titleText;
    private EditText editText;
    private Button submitBtn, cancleBtn;

    /**
     * True means the next dismissal counts as a cancel. Only a submit click with non-empty text
     * sets it false, so any other dismissal, including the cancel button, reports onCancel.
     */
    private boolean isCancelDismiss = true;

    // 弹窗事件
    public interface CustomDialogEvent {
        void onSubmit(String content);

        void onCancel();
    }

    private CustomDialogEvent event;

    private int currentActionType = -1;
    private boolean isAdd = true;



    ///////////////////////////////////////////////////////////////////////////
    // 构造方法
    ///////////////////////////////////////////////////////////////////////////
    public ContentInputDialog(Context context, CustomDialogEvent event) {
        super(context);
        setContentView(R.layout.dialog_custom_main);
        this.context = context;
        this.event = event;

        initView();
    }

    private void initView() {
        titleText = findViewById(R.id.dialogTitle);
        editText = findViewById(R.id.dialogEdit);
        submitBtn = findViewById(R.id.dialogSubmit);
        cancleBtn = findViewById(R.id.dialogCancle);

        submitBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);

        this.setOnDismissListener(onDismissListener);
        this.setOnShowListener(onShowListener);
    }

    public void setActionType(int actionType, Boolean isAdd) {
        this.currentActionType = actionType;
        this.isAdd = isAdd;
    }


    /**
     * Field initialisers run right after super(context) and before the constructor body, so this
     * listener already exists when initView registers it. Empty text still reports onCancel even
     * on the submit path. After either report the flag goes back to true and the field is emptied.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (isCancelDismiss) {
                event.onCancel();
            } else {
                String dialogEditContent = editText.getText().toString();
                if (!dialogEditContent.equals("")) {
                    event.onSubmit(dialogEditContent);
                } else {
                    event.onCancel();
                }
            }

            isCancelDismiss = true;
            editText.setText("");
            dismiss();
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {

        }
    };


    @Override
    public void onClick(View v) {
        // A submit with empty text returns without dismissing, so the dialog stays open. Any other
        // clicked view, such as the cancel button, falls through to dismiss with the flag still
        // true.
        if (v.getId() == R.id.dialogSubmit) {
            if (editText.getText().toString().equals("")) {
                return;
            }
            isCancelDismiss = false;
        }
        dismiss();
    }


}
