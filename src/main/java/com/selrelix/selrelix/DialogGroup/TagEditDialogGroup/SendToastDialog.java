/*
 * Shows a centered message dialog with a cancel button that tracks a send sequence through
 * SendStatus. Construction sets the status to checkPrintState and isNeedSend to true; cancel
 * dismisses, clears isNeedSend and calls onCancel, while changeToSendData moves to sendDataState,
 * shows the sending text and removes the cancel button. normalToast reuses the same dialog as a
 * dismissible message and shows it.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selrelix.selrelix.R;

public class SendToastDialog {
    /**
     * True from construction until the cancel button or changeToSendData clears it.
     */
    public boolean isNeedSend = false;

    private DialogEvent dialogEvent;
    private Dialog bgSetDialog;
    private Context mContext;

    private SendStatus currentSendStatus;
    private TextView contentTV;
    private Button cancelBtn;

    public SendToastDialog(Context context,DialogEvent event) {
        dialogEvent = event;
        mContext = context;

        bgSetDialog = new Dialog(context);

        // View的准备
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_order_toast,null);

        contentTV = view.findViewById(R.id.contentTV);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        // Cancel dismisses, clears isNeedSend and tells dialogEvent.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
                isNeedSend = false;
                dialogEvent.onCancel();
            }
        });

        dataInit();

        bgSetDialog.setContentView(view);
        // Neither the back key nor an outside touch closes the dialog, so only the cancel button
        // or caller code can close it until normalToast relaxes this.
        bgSetDialog.setCanceledOnTouchOutside(false);
        bgSetDialog.setCancelable(false);

        // ========dialog配置========
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);

        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full display width with height wrapping the content, centered on screen.
        wlp.width = point.x;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    private void dataInit() {
        currentSendStatus = SendStatus.checkPrintState;
        isNeedSend = true;
    }

    public interface DialogEvent {
        public void onCancel();
    }

    public enum SendStatus {
        checkPrintState,
        sendDataState,
        sendFinish,
    }

    public Dialog getDialog() {
        return bgSetDialog;
    }



    public SendStatus getSendStatus() {
        return currentSendStatus;
    }

    public void changeToSendData() {
        currentSendStatus = SendStatus.sendDataState;
        contentTV.setText(mContext.getString(R.string.editPage_sending_print));
        isNeedSend = false;
        // Hiding cancel here leaves no button in the dialog to abort the send.
        cancelBtn.setVisibility(View.GONE);
    }

    /**
     * Leaves currentSendStatus and isNeedSend untouched; it only swaps the text, hides cancel,
     * makes the dialog dismissible and shows it.
     */
    public void normalToast(String message) {
        cancelBtn.setVisibility(View.GONE);
        contentTV.setText(message);
        bgSetDialog.setCanceledOnTouchOutside(true);
        bgSetDialog.setCancelable(true);
        bgSetDialog.show();
    }
}
