// Stand-in for the SVProgressHUD library, which no registry here serves.
// Only what BluetoothSelectActivity uses: show a status text over the screen until dismiss().
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /**
         * The library's mask type also has None, Clear, Black, Gradient, ClearCancel and
         * GradientCancel; this stub declares only BlackCancel.
         */
        BlackCancel
    }

    private final Context context;
    private Dialog dialog;
    private FrameLayout maskView;
    private TextView statusTV;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /**
     * 显示转圈和状态文字；已显示时只更新文字和遮罩
     */
    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        if (dialog == null) {
            createDialog();
        }
        statusTV.setText(status);
        // BlackCancel：黑色半透明遮罩，点遮罩或按返回键关闭
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        maskView = new FrameLayout(context);
        maskView.setBackgroundColor(0x99000000);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable boxBg = new GradientDrawable();
        boxBg.setColor(0xE6FFFFFF);
        boxBg.setCornerRadius(8 * density);
        box.setBackground(boxBg);
        box.setClickable(true); //点在框内不算点遮罩

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusTV = new TextView(context);
        statusTV.setTextColor(Color.BLACK);
        statusTV.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = padding / 2;
        box.addView(statusTV, textParams);

        maskView.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dialog.setContentView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
