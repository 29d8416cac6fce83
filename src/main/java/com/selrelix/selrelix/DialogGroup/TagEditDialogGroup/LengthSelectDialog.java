/*
 * Shows a bottom dialog where the user either keeps an automatic length (switch on) or types a
 * length by hand. setCheckAutoWidthSwitch is the single place that ties the switch state to the
 * input group's visibility and to the soft keyboard. The confirm button reports -2 for automatic,
 * or the typed value if it is within 6 to 150, through ItemOnClickEvent.onSuccess and then
 * dismisses. Callers take the Dialog from getDialog and may call setLength first to pick the
 * starting mode.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.selrelix.selrelix.DialogGroup.BaseDialog;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;
import com.selrelix.selrelix.tools.ToastUtils;

public class LengthSelectDialog {
    private Context context;

    private BaseDialog bgSetDialog;
    private EditText editText;
    private Switch aSwitch;
    private LinearLayout lengthInputGroup;

    public LengthSelectDialog(final Context context,final ItemOnClickEvent event) {
        this.context = context;

        bgSetDialog = new BaseDialog(context,R.style.BottomDialogStyle);

        bgSetDialog.setBaseOnDismiss(new BaseDialog.BaseDismissEvent() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, including after confirm; editText is only assigned
                // further down, but this hook cannot fire before the dialog is dismissed, so it is
                // set by then.
                KeyBoardUtils.getInstances(context).hideSoftInput(editText);
            }
        });

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_lenght_select,null);

        editText = view.findViewById(R.id.lengthEditV);
        aSwitch = view.findViewById(R.id.lengthSelectSwitch);
        // 先置焦点到switch
        aSwitch.requestFocus();

        lengthInputGroup = view.findViewById(R.id.lengthInputGroup);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckAutoWidthSwitch(isChecked);
            }
        });

        aSwitch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires on both focus gain and loss; unless the edit field holds focus, an
                // unchecked switch snaps back to automatic, so manual mode lasts only while the
                // field keeps focus.
                if (!aSwitch.isChecked() && !editText.hasFocus()) {
                    setCheckAutoWidthSwitch(true);
                }
            }
        });

        // Starts in automatic mode, which hides the input group and the keyboard.
        setCheckAutoWidthSwitch(true);

        view.findViewById(R.id.onSelectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectResult = 0;

                if (aSwitch.isChecked()) {
                    // -2 is the value reported for automatic length.
                    selectResult = -2;
                }
                else {
                    String s = editText.getText().toString();
                    // An empty field becomes "0", which then fails the range check below, so empty
                    // input shows the range toast instead of reaching the callback.
                    if (s.equals("")) {
                        s = "0";
                    }
                    selectResult = Integer.parseInt(s);
                    // Example: "5" or "151" shows the toast and keeps the dialog open; "6" or
                    // "150" is accepted.
                    if (selectResult < 6 || selectResult > 150) {
                        ToastUtils.normalToast(context,context.getString(R.string.toast_input_range_value));
                        return;
                    }
                }

                // The callback runs before dismiss, so the dismiss hook hides the keyboard only
                // afterwards.
                event.onSuccess(selectResult);
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.setContentView(view);

        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);

        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full display width, 250 dp tall, pinned to the bottom edge.
        wlp.width = point.x;
        wlp.height = AppUtils.Dp2Px(context,250);
        wlp.y = 0;
        window.setAttributes(wlp);
    }

    /**
     * If the value differs, setChecked fires the checked listener, which calls this method again
     * with the same value; that second setChecked changes nothing, so the recursion stops after
     * one extra pass.
     */
    private void setCheckAutoWidthSwitch(boolean isAutoWidth) {
        aSwitch.setChecked(isAutoWidth);
        lengthInputGroup.setVisibility(isAutoWidth ? View.GONE : View.VISIBLE);

        if (!isAutoWidth) {
            editText.requestFocus();
            KeyBoardUtils.getInstances(context).forceShowSoftInput();
        }
        else {
            KeyBoardUtils.getInstances(context).hideSoftInput(editText);
        }
    }

    public interface ItemOnClickEvent {
        public void onSuccess(int selectResult);
    }

    public Dialog getDialog() {
        return bgSetDialog;
    }

    /**
     * Example: setLength(-2) or setLength(200) selects automatic; setLength(40) selects manual and
     * shows the keyboard, but the field is emptied in both cases rather than filled with the
     * length.
     */
    public void setLength(int length) {
        if (length < 6 || length > 150) {
            setCheckAutoWidthSwitch(true);
        }
        else {
            setCheckAutoWidthSwitch(false);
        }

        editText.setText("");
    }

}
