/*
 * Lets the user pick one number on a stepped slider and returns it to the caller. The caller
 * passes title, range, step, default and display mode as Intent extras. initView reads them, maps
 * the range onto whole seek-bar steps and wires a listener that turns each step back into a value
 * in currentVal. The confirm button returns currentVal and isShowInt; the back button and the back
 * key return the same result code with no data.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.StatusController;

public class SeekBarActivity extends Activity {

    public static final String IntentKey_TitleName = "titleName";
    public static final String IntentKey_MinVal = "minVal";
    public static final String IntentKey_MaxVal = "maxVal";
    public static final String IntentKey_valInterval = "valInterval";
    public static final String IntentKey_defaultVal = "defaultVal";

    public static final String IntentKey_selectedVal = "selectedVal";

    private SeekBar seekBar;

    private TextView minValTV;
    private TextView maxValTV;
    private TextView selectedValTV;


    private float minVal = 0;
    private float maxVal = 0;
    private float valInterval = 1;
    /**
     * Holds the Intent default until the seek bar reports a step, then minVal plus progress times
     * valInterval.
     */
    private float currentVal = 0;/*minVal-maxVal*/
    private int seekMaxVal = 0;/*最大值被分为多少块*/
    private int seekCurrentVal = 0;/*seekBar的当前值*/

    private boolean isShowInt = true;
    public static final String IntentKey_isShowInt = "isShowInt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏
        StatusController.translucentStatusBar(this);
        //修改状态栏字体颜色
        StatusController.changeStatusTextColor(this,true);

        setContentView(R.layout.activity_printset_seekbar);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();

        TextView titleTV = findViewById(R.id.titleTV);
        String titleStr = intent.getStringExtra(IntentKey_TitleName);
        titleTV.setText(titleStr);


        // Missing extras fall back to 0..10 in steps of 1, with the default at minVal and
        // whole-number display.
        minVal = intent.getFloatExtra(IntentKey_MinVal,0.0f);
        maxVal = intent.getFloatExtra(IntentKey_MaxVal,10.0f);
        valInterval = intent.getFloatExtra(IntentKey_valInterval,1f);
        currentVal = intent.getFloatExtra(IntentKey_defaultVal,minVal);
        isShowInt = intent.getBooleanExtra(IntentKey_isShowInt,true);


        maxValTV = findViewById(R.id.maxTV);
        minValTV = findViewById(R.id.minTV);
        selectedValTV = findViewById(R.id.selectedTV);

        seekBar = findViewById(R.id.seekBar);

        System.out.println("minVal 的值为："+minVal);
        System.out.println("valInterval 的值为："+valInterval);
        System.out.println("currentVal 的值为："+currentVal);

        minValTV.setText(getValStr(minVal,isShowInt));
        maxValTV.setText(getValStr(maxVal, isShowInt));

        // The cast truncates, so a range that the step does not divide loses its top: 0..10 with
        // interval 3 gives 3 steps, and 9 is the largest value that can be picked. valInterval
        // must be positive for this count to mean anything.
        seekMaxVal = (int) ((maxVal-minVal)/valInterval);
        // Places the default on the nearest step, the inverse of the mapping below. Default 9 in
        // 0..10 with interval 3 gives step 3.
        seekCurrentVal = Math.round((currentVal - minVal)/valInterval);

        seekBar.setMax(seekMaxVal);/*0-seekMaxVal*/
        // Registered before setSeekBarVal, so moving the bar to the default also runs this
        // listener and rewrites currentVal.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("变化值："+progress);
                System.out.println("真实值："+(progress*valInterval+minVal));
                // Reverses the step mapping: progress 2 with min 1 and interval 0.5 gives 2.0.
                currentVal = progress*valInterval+minVal;
                selectedValTV.setText(getValStr(currentVal,isShowInt));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setSeekBarVal(seekCurrentVal);

        findViewById(R.id.successBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("当前值为："+currentVal);

                Intent result = new Intent();
                result.putExtra(IntentKey_selectedVal,currentVal);/*当前选中的值*/
                result.putExtra(IntentKey_isShowInt,isShowInt);
                // Only this path attaches data; doFinish sends the same result code without an
                // Intent.
                setResult(AppConfig.activity_resultid_seekSelected,result);
                finish();
            }
        });

        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }

    /**
     * setProgress clamps to 0..max and calls the listener only when progress changes. At step 0,
     * currentVal therefore keeps the Intent default, and the last line shows currentVal in either
     * case. A default of 12 in 0..10 with step 1 rounds to 12, is clamped to 10, and the listener
     * sets currentVal to 10.
     */
    private void setSeekBarVal(int seekVal){
        selectedValTV.setText(seekVal+"");
        seekBar.setProgress(seekVal);
        selectedValTV.setText(getValStr(currentVal,isShowInt));
    }

    private String getValStr(int selectedVal){
        return ""+selectedVal;
    }

    /**
     * Integer mode truncates toward zero, so 2.9 shows "2" and -0.5 shows "0"; otherwise the value
     * is shown with one decimal place.
     */
    public static String getValStr(float selectedVal,boolean isShowInt){
        if (isShowInt){
            return (int)selectedVal + "";
        }else {
            return strOnePointOfFloat(selectedVal);
        }
    }

    /**
     * Going through String.valueOf gives the double the float's short decimal form, so 0.35f
     * becomes 0.35 and not 0.3499999940395355 before formatting. %.1f uses the default locale's
     * decimal separator.
     */
    public static String strOnePointOfFloat(float num){
        return String.format("%.1f", Double.valueOf(String.valueOf(num)));
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * With no data set, the caller receives a null Intent and no selected value.
     */
    private void doFinish(){
        setResult(AppConfig.activity_resultid_seekSelected);
        finish();
    }
}
