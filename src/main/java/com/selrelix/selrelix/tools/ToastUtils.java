/*
 * Shows a centred toast whose view is inflated from toast_layout, with the message placed in its
 * toastView text view, and sends a Handler message carrying a what code and an object for UI
 * updates.
 */
package com.selrelix.selrelix.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelix.selrelix.R;

public class ToastUtils {

    public static void normalToast(Context context, String msg) {
        // Short-duration default.
        normalToast(context, msg , false);
    }

    public static void normalToast(Context context, String msg , boolean isLong) {

        Toast toast = null;
        if (isLong) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and then set as the toast's view, replacing the default view,
        // so the text passed to makeText is not the text that is shown.
        View v = inflater.inflate(R.layout.toast_layout, null);

        toast.setView(v);


        TextView textView = v.findViewById(R.id.toastView);
        textView.setText(msg);
        // Centres the toast with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }
    /**
     * 主线程更新界面
     *
     * @param uiHandler
     * @param what
     * @param obj
     */
    public static void sendMsg(Handler uiHandler, int what, Object obj) {
        // The handler reads what and obj in handleMessage on its own thread, which lets background
        // code hand UI updates to the main thread.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        uiHandler.sendMessage(message);
    }

}
