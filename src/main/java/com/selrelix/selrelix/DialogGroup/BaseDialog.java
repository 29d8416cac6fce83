/*
 * Dialog that runs an optional BaseDismissEvent just before each call to dismiss, then closes the
 * dialog as usual. The callback is set through setBaseOnDismiss and is called on every dismiss
 * call, not only the first.
 */
package com.selrelix.selrelix.DialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDialog extends Dialog{


    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // dismissEvent stays null until setBaseOnDismiss is called, so a plain dismissal skips the
        // callback.
        if(dismissEvent!=null){
            dismissEvent.onDismiss();
        }
        super.dismiss();
    }

    private BaseDismissEvent dismissEvent;

    public interface BaseDismissEvent{
        void onDismiss();
    }

    public void setBaseOnDismiss(BaseDismissEvent event){
        this.dismissEvent = event;
    }


    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
