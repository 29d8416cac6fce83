/*
 * Launch activity that opens MainActivity right away and finishes itself.
 */
package com.selrelix.selrelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrelix.selrelix.tools.StatusController;

public class WellcomeActivity extends Activity{
    /*
    欢迎页，做跳转
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 立即跳转到主页
        gotoMain();

        // finish() does not stop onCreate. The status bar setup and the layout still run here
        // after MainActivity has been started.
        StatusController.translucentStatusBar(this);
        setContentView(R.layout.activity_wellcome);
        StatusController.changeStatusTextColor(this, true);


    }

    private void gotoMain(){
        Intent intent = new Intent(WellcomeActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initView(){


    }


}
