/*
 * Centred, screen-wide dialog that lists raw bytes as two-digit hex, one byte per line, and closes
 * with its finish button. setVal must be called after construction, since it writes into the
 * TextView found in the constructor. getDialog exposes the dialog for showing.
 */
package com.selrelix.selrelix.DialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrelix.selrelix.R;

public class TestLogDialog {

    private Dialog bgSetDialog;

    private TextView contentTV;

    public TestLogDialog(Context context){
        bgSetDialog = new Dialog(context);

        // 正文内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_test_log, null);
        contentTV = contentView.findViewById(R.id.contentTV);

        contentView.findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.setContentView(contentView);

        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);

        // 获取弹窗所在的窗体
        Window dialogWindow = bgSetDialog.getWindow();
        // 窗口居中
        dialogWindow.setGravity(Gravity.CENTER);


        // 获取窗口对象的参数
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度为屏幕宽度
        lp.width = point.x;

        // 设置属性
        dialogWindow.setAttributes(lp);
    }

    public Dialog getDialog(){
        return this.bgSetDialog;
    }

    public void setVal(byte[] rawData) {
        StringBuilder tempStringBuilder = new StringBuilder();
        char[] tempContent = bytes_String16(rawData).toCharArray();
        // Each byte yields two hex characters, so pair i is byte i. For example, {0x0A, (byte)
        // 0xFF} becomes "0aff", giving the lines 位置 0 ：0a and 位置 1 ：ff. An empty array leaves the
        // text empty.
        for(int i=0;i<tempContent.length/2;i++){
            tempStringBuilder.append("位置 "+i+" ："+tempContent[i*2]+tempContent[i*2+1]+"\n");
        }
        contentTV.setText(tempStringBuilder.toString());
    }

    /**
     * 字节转换成字符串（二位十六进制数）
     * @param bytes 输入
     * @return 输出
     */
    public String bytes_String16(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // For a negative byte, %02x prints its unsigned form, so -1 gives ff. Every byte
            // therefore yields exactly two lowercase digits.
            sb.append(String.format("%02x",bytes[i]));
        }
        return sb.toString();
    }

}
