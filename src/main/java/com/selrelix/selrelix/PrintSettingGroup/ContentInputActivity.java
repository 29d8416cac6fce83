/*
 * Full-screen text editor for a label's content. It is launched with the current text plus the
 * layout values that bound how many characters fit. Every edit is rendered into a preview where ↑
 * or ↓ turns the next character into superscript or subscript, and the title shows how many
 * characters remain. The character limit comes from getMaxInputCount using font size index, fixed
 * length, word spacing, zoom and numbering type. On Complete, checkContentLength applies the same
 * formula to the marker-free preview text. Only a passing check returns the raw text, markers
 * included, under the stringVal key; going back returns no data.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.SpannableUtils;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.StringFilter.EditFilter;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;

//数据输入页面，主要是用于点击 数据来进行输入页面的准备工作
public class ContentInputActivity extends Activity {
    public static final String IntentKey_stringVal="stringVal";     //上下标，命令数据，该数据传递过来后，处理显示的时候，自动根据表达上下标的符号进行处理
    public static final String IntentKey_textSizeIndex="textSizeIndex";//字体的index
    public static final String IntentKey_orderType="orderType";     //序号类型。当是数字类型的时候，会少两个字 ，该值来自于序号信息
    public static final String IntentKey_length="length";     //长度
    public static final String IntentKey_word_space="wordSpace";     //字间距
    public static final String IntentKey_isZoom="isZoom";     //是否缩放，字体大小自动使用缩放的

    private boolean isZoom;
    private String val;
    private TextView titleTV;
    private TextView previewTV;
    private EditText editText;
    private KeyBoardUtils keyBoardUtils;
    private OrderSettingActivity.OrderType orderType;

    private int textSizeIndex;
    private int length;
    private int wordSpace;
    /**
     * Computed once in initView from the intent extras and reused for every title update.
     */
    private int maxTextLength;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        StatusController.translucentStatusBar(this);
        //状态栏字体颜色
        StatusController.changeStatusTextColor(this,true);
        setContentView(R.layout.activity_content_input);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        val = intent.getStringExtra(IntentKey_stringVal);
        System.out.println("当前val的值为："+val);
        // When the caller omits extras, the defaults are font index 2, length -2 (no fixed
        // length), no zoom and zero word spacing.
        textSizeIndex = intent.getIntExtra(IntentKey_textSizeIndex,2);
        // May be null when no order type is passed; the later == comparisons then leave the limit
        // unreduced.
        orderType = (OrderSettingActivity.OrderType) intent.getSerializableExtra(IntentKey_orderType);
        length = intent.getIntExtra(IntentKey_length,-2);
        isZoom = intent.getBooleanExtra(IntentKey_isZoom,false);
        wordSpace =intent.getIntExtra(IntentKey_word_space,0);
        titleTV = findViewById(R.id.titleTV);
        maxTextLength = getMaxInputCount(textSizeIndex,orderType,length,wordSpace,isZoom);
        // Counts characters after the markers are stripped, so ↑ and ↓ do not use up the
        // allowance.
        setTitleContent(supSubDoSpan(val).toString().length(),maxTextLength);
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });
        //预览界面
        previewTV = findViewById(R.id.previewTV);
        //输入框
        editText = findViewById(R.id.editText);
        // 上 标,设置标记，等预览框更新之后，那边处理
        findViewById(R.id.supBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending to the editable fires the text watcher, so the preview and remaining
                // count update immediately.
                editText.getText().append("↑");
            }
        });
        ///下标,设置标记，等预览框更新之后，那边处理
        findViewById(R.id.subBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.getText().append("↓");
            }
        });
        //完成
        findViewById(R.id.completeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on the preview text, which has the markers removed. The value
                // returned below is val with its markers intact, so the caller can rebuild the
                // spans.
                boolean limitVal =checkContentLength(previewTV.getText().toString(),textSizeIndex,orderType,length,wordSpace,isZoom);
                System.out.println("debug 是否符合字数长度："+limitVal);
                System.out.println("debug 判断内容："+previewTV.getText().toString());
                System.out.println("debug 字号 textSizeIndex："+textSizeIndex);
                System.out.println("debug 序号类型 orderType："+orderType);
                System.out.println("debug 定长 length："+length);
                System.out.println("debug 是否缩放 isZoom："+isZoom);
                // When the check fails the screen simply stays open.
                if(limitVal){
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey_stringVal,val);
                    setResult(AppConfig.activity_resultid_contentInput,intent);
                    keyBoardUtils.hideSoftInput(editText);
                    finish();
                }
            }
        });
        //设置过滤
        editText.setFilters(new InputFilter[]{new EditFilter(new EditFilter.Conformity() {
            @Override
            public void onNonConformity() {
            }
        })});
        // editext数据改变的时候，数据处理保存，数据预览，同时改变 标题的长度
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // val always mirrors the edit box, so Complete returns whatever is currently
                // typed.
                val = editable.toString();
                System.out.println("变化 后："+val);
                SpannableString spannableString = supSubDoSpan(val);
                previewTV.setText(spannableString);
                setTitleContent(spannableString.toString().length(),maxTextLength);
            }
        });
        //获取键盘输入定义类
        keyBoardUtils =KeyBoardUtils.getInstances(this);
        editText.requestFocus();
        //开启输入法，输入内容
        keyBoardUtils.forceShowSoftInput();
        //显示原本的初始值
        editText.setText(val);
    }
    /**
     * Builds the preview text. Each ↑ or ↓ is dropped and styles only the next ordinary character,
     * as superscript or subscript, while runs of plain characters are gathered in normalStr and
     * appended unstyled. With consecutive markers only the last takes effect, and a trailing
     * marker with nothing after it is dropped. For example H↓2O yields H, a subscript 2, then O,
     * three characters long; null or empty input gives an empty string.
     */
    public static SpannableString supSubDoSpan(String val){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if(val!=null && !val.equals("")){
            char[] chars = val.toCharArray();
            StringBuilder normalStr = null;
            boolean isDo = false;
            boolean isSup = false;
            for (char ch:chars){
                String chStr = String.valueOf(ch);
                if("↑".equals(chStr)){
                    isDo = true;
                    isSup = true;
                }else if("↓".equals(chStr)){
                    isDo = true;
                    isSup = false;
                }else{
                    //普通数据
                    if(isDo){
                        // Pending plain text is flushed first so the styled character lands after
                        // it, preserving the original order.
                        if(normalStr!=null){
                            stringBuilder.append(normalStr.toString());
                            normalStr = null;
                        }
                        SpannableString spannableString = new SpannableString(String.valueOf(ch));
                        if(isSup){
                            SpannableUtils.doSup(spannableString,0,spannableString.length());
                        }else{
                            //下标
                            SpannableUtils.doSub(spannableString,0,spannableString.length());
                        }
                        stringBuilder.append(spannableString);
                        // Clearing the flag limits the style to one character, so a run of
                        // superscripts needs a marker before each character.
                        isDo = false;
                    }else{
                        if(normalStr == null){
                            normalStr = new StringBuilder();
                        }
                        normalStr.append(ch);
                    }
                }
            }
            // Appends any plain characters left after the last styled one.
            if(normalStr!=null){
                stringBuilder.append(normalStr);
            }
            return SpannableString.valueOf(stringBuilder);
        }else{
            return new SpannableString("");
        }
    }

    private void doFinish() {
        // Uses the same result code as the Complete path but with no intent, so callers recognise
        // a cancel by the missing data.
        setResult(AppConfig.activity_resultid_contentInput,null);
        keyBoardUtils.hideSoftInput(editText);
        finish();
    }
    //计算剩余可输入字数
    private void setTitleContent(int val,int max){
        // Clamped at zero, so with a maximum of 24 and 30 characters typed, the title shows 0
        // remaining rather than a negative number.
        int surplus = max-val;
        if(surplus<0)surplus=0;
        titleTV.setText(getString(R.string.editPage_input_content_title,surplus));
    }
    //检测长度是否满足条件，该处判断，主要判断长度
    //目前主要是 字符长度，序号类型为数字序号时，会减去2，否则直接判断长度
    public static boolean checkContentLength(String val, int textSizeIndex, OrderSettingActivity.OrderType orderType, int length, int wordSpace,boolean isZoom){
        System.out.println("判断结果，数据内容："+val);
        System.out.println("判断结果，数据长度："+val.length());
        int limitLength = getMaxInputCount(textSizeIndex,orderType,length,wordSpace,isZoom);
        return val.length()<=limitLength;
    }
    //获取最大可以输入的字数
    public static  int getMaxInputCount(int textSizeIndex, OrderSettingActivity.OrderType orderType, int length, int wordSpace,boolean isZoom){
        // Per-font-index divisors, with the second table used when zoom is on; textSizeIndex must
        // be 0 to 5 or the lookup throws.
        int[]fatherList = {16,24,32,40,48,64};
        int[]subList = {16,16,16,18,24,32};
        int[] textSizeList = isZoom? subList:fatherList;
        System.out.println("使用限制值为："+textSizeList[5]);
        int defaultLength = 50;
        // Available width is (length - 4) * 12 plus one word space, divided by divisor plus word
        // space, then capped at 50. With length 40, word space 2, index 0 and zoom on:
        // (36*12+2)/(16+2) = 434/18 = 24 by integer division. A length of -2 skips the formula and
        // uses 50.
        int countLength = length==-2 ? defaultLength: Math.min((((length-4)*12+wordSpace)/(textSizeList[textSizeIndex]+wordSpace)),defaultLength);
        System.out.println("初步限制字数为："+countLength);
        System.out.println("textSizeIndex："+textSizeIndex);
        System.out.println("对应限制值为："+textSizeList[textSizeIndex]);
        //((100-4)*12+0)/(24+0)=48
        System.out.println("length："+length);
        System.out.println("wordSpace："+wordSpace);
        System.out.println("上部分 ："+((length-4)*12+wordSpace));
        System.out.println("下部分 ："+(textSizeList[textSizeIndex]+wordSpace));
        // Both numeric order types reserve two characters, so the example above drops to 22. Other
        // types, including null, leave the count unchanged.
        if(orderType==OrderSettingActivity.OrderType.numType|| orderType == OrderSettingActivity.OrderType.numTypeZeroType){
            countLength-=2;
        }
        // Short lengths can go negative: length 4 gives 0, then -2 with numbering, so the result
        // is clamped at 0.
        if(countLength<0)countLength=0;
        System.out.println("最终限制字数为："+countLength);
        return countLength;
    }


    @Override
    public void onBackPressed() {
        doFinish();
    }
}
