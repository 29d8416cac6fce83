/*
 * Consent dialog whose body text has two tappable, coloured titles, and which reports each user
 * choice through PermissionConfirmationDialogEvent. The constructor sets the layout before
 * initView looks up views, because findViewById only finds views once the content is set. The
 * submit and cancel buttons call the matching callback and then always dismiss. A back press
 * cancels through the base class and then calls onCancel. Tapping a title calls onServiceClick or
 * onPrivateClick and leaves the dialog open.
 */
package com.selrelix.selrelix.DialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrelix.selrelix.R;

public class PermissionConfirmationDialog extends Dialog implements View.OnClickListener{


    private Context context;

    private Button submitBtn;
    private Button cancleBtn;

    private PermissionConfirmationDialogEvent event;

    private TextView contentView;

    public PermissionConfirmationDialog(Context context, PermissionConfirmationDialogEvent event){
        super(context);
        this.setContentView(R.layout.dialog_permission_confirmation);
        this.context = context;
        this.event = event;
        initView();
    }

    private void initView() {

        // Outside taps cannot close it, so the user must pick a button or press back.
        this.setCanceledOnTouchOutside(false);

        submitBtn = findViewById(R.id.dialogSubmit);
        cancleBtn = findViewById(R.id.dialogCancle);
        contentView = findViewById(R.id.contentTV);

        submitBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读")
                .append("《用户协议》").append("和").append("《隐私政策》").append("了解详情。如你同意，请点击“同意”开始接受我们的服务。");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                event.onServiceClick();
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                event.onPrivateClick();
            }
        };

        // Spans are placed by character offsets. The first runs from the literal start 36 to the
        // end of 《用户协议》, which is six characters long. The second skips the one-character 和 and
        // covers the six characters of 《隐私政策》. Any change to the text must keep these offsets in
        // step.
        style.setSpan(clickableSpan,36,("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读" +
                "《用户协议》").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2,(("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读" +
                "《用户协议》").length()+"和".length()),("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读" +
                "《用户协议》" + "和" +
                "《隐私政策》").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two separate span objects are needed, because setting one span instance twice on the
        // same Spannable moves it to the new range.
        ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#ff6699"));
        ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#ff6699"));

        style.setSpan(color1,36,("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读" +
                "《用户协议》").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(color2,(("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读" +
                "《用户协议》").length()+"和".length()),("请你务必审填阅读、充分理解“用户协议”和“隐私政策”各项条款。你可以阅读" +
                "《用户协议》" + "和" +
                "《隐私政策》").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the tap background. LinkMovementMethod routes taps on the
        // text to the ClickableSpans.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(style);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.dialogSubmit:{
                event.onSubmit();
                break;
            }
            case R.id.dialogCancle:{
                event.onCancel();
                break;
            }
        }

        this.dismiss();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        event.onCancel();
    }

    public interface PermissionConfirmationDialogEvent{
        void onSubmit();
        void onCancel();
        void onPrivateClick();
        void onServiceClick();
    }
}
