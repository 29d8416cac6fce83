/*
 * Single-field number entry screen. The caller supplies the title and hint, the keyboard appears
 * at once, and Complete parses the text and returns it as an int under contentVal. Both the back
 * key and the on-screen back button hide the keyboard and finish with the same result code but no
 * data.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;

//提示输入数字类型
public class NumberEditActivity extends Activity {
    public static final String IntentKey_contentVal="contentVal";
    public static final String IntentKey_hintContent="hintContent";
    public static final String IntentKey_TitleName="titleName";
    private EditText editText;
    private KeyBoardUtils keyBoardUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        StatusController.translucentStatusBar(this);
        //状态栏字体颜色
        StatusController.changeStatusTextColor(this,true);
        setContentView(R.layout.activity_printset_edittext);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);
        initView();
    }
    private void initView(){
        Intent intent = getIntent();
        keyBoardUtils = KeyBoardUtils.getInstances(this);
        //指定标题
        TextView titleTV = findViewById(R.id.titleTV);
        titleTV.setText(intent.getStringExtra(IntentKey_TitleName));
        editText = findViewById(R.id.editText);
        //设置显示的 输入提示
        editText.setHint(intent.getStringExtra(IntentKey_hintContent));
        //完成按钮
        findViewById(R.id.successBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input returns 0. Any other text goes straight to Integer.parseInt, so it
                // must be a plain integer within int range.
                int num =0;
                if(!editText.getText().toString().equals("")){
                    num = Integer.parseInt(editText.getText().toString());
                }
                System.out.println("当前值为："+num);
                // The keyboard is hidden before finishing so it is not left open over the calling
                // screen.
                keyBoardUtils.hideSoftInput(editText);
                Intent intent = new Intent();
                intent.putExtra(IntentKey_contentVal,num);
                //设置结果码
                setResult(AppConfig.activity_resultid_numberEdit,intent);
                finish();
            }
        });
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });
        // Focus is requested before forcing the keyboard so that typing goes into the number
        // field.
        editText.requestFocus();
        keyBoardUtils.forceShowSoftInput();
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }
    /**
     * Shared by the back key and the on-screen back button, so both cancel the same way.
     */
    private void doFinish(){
        keyBoardUtils.hideSoftInput(editText);
        // No data is returned here, so callers keep their current value when the user cancels.
        setResult(AppConfig.activity_resultid_numberEdit);
        finish();
    }

}
