/*
 * Screen for viewing and changing label printing parameters, with each parameter shown as a row
 * whose second child displays its current value. initView fills the index fields from
 * SharedPreferences when isNewTag is true or absent, and otherwise from the caller's intent
 * extras. It then writes every row's text. onClick opens one selection dialog per row, and the
 * dialog callbacks update the matching field, the row text and local storage together, while
 * calibration values arrive through onActivityResult and are stored the same way. doFinish,
 * reached from both the on-screen back button and the system back key, packs the current
 * selections into a result intent and closes the screen.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.GridSelectDialogBuilder;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.LengthSelectDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.SingleSelectDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.TagInitDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.TagStyleGridBottomDialog;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.OrderUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.ToastUtils;

/**
 * 用于设定打印机标签打印时需要的参数
 */
public class PrintSettingActivity extends Activity implements View.OnClickListener  {

    private Dialog bushingSelectDialog;

    /**
     * Rows of the settings list; setListItemVal writes each row's value into its child at index 1,
     * so every row's layout must keep a TextView in that position.
     */
    private LinearLayout
            bushingBtn, concentrationBtn, textGravityBtn, timeBtn, workSpaceBtn,
            lengthBtn, textStyleBtn, printOriBtn, textSizeBtn, bushTypeBtn;

    private LinearLayout zoomBtn, cutBtn;

    /**
     * 偏置类型
     */
    private static final int Bush_new = 0;
    /**
     * Values bushTypeIndex takes and positions in DataConfig.bushingType; Bush_old is the fallback
     * when the caller sends no bushType extra and the forced value when getIs280() is true in the
     * stored-settings branch.
     */
    private static final int Bush_old = 1;

    /**
     * Current selections, used as positions in the matching DataConfig lists when rows are drawn;
     * length is instead the raw value handed to TagInitDialog.getLengthString and defaults to
     * Init_length.
     */
    private int
            bushIndex, concentrationIndex, textGravityIndex, workSpaceIndex, length,
            textStyleIndex, printOriIndex, textSizeIndex;

    //偏置类型，1 为古墨版，0 为新版
    private int bushTypeIndex;

    //标签纸相关参数（缩放、切刀方式）
    private int zoomIndex, cutIndex;

    /**
     * Shared helper from getShare; orderUtils is assigned in initView only while a connection is
     * active, so it stays null otherwise.
     */
    private BlueTooth4p0_Helper btHelper;
    private OrderUtils orderUtils;

    /**
     * Built once with its dialog and kept; it holds the pending grid selection between item taps
     * and the confirming onSelect callback.
     */
    private GridSelectDialogBuilder gravityDialogBuilder;
    private TagStyleGridBottomDialog textGravityGridSelectDialog;

    /**
     * 文本字体类型 功能 Dialog
     */
    private TagStyleGridBottomDialog textStyleGridSelectDialog;

    private TagStyleGridBottomDialog printOriSelectDialog;

    /**
     * These single-select dialogs are built on first use and reused on every later open, so their
     * item lists are fixed at creation.
     */
    private SingleSelectDialog wordSpaceSelectDialog;

    private SingleSelectDialog concentrationDialog;
    private SingleSelectDialog textSizeSelectDialog;

    private LinearLayout deviceBtn,  calibrationUDBtn, calibrationLRBtn, calibrationLengthBtn;

    /**
     * Request codes matched in onActivityResult to decide which calibration value a returned
     * result replaces.
     */
    private static final int
            RequestCode_sendInterval = 0,
            RequestCode_printUD = 1,
            RequestCode_printLR = 2,
            RequestCode_printLength = 3;


    /**
     * True here and when the extra is missing; true makes initView read settings from storage
     * instead of from the launching intent.
     */
    private boolean isNewTag = true;

    //标志是否启用 双行功能（文字尺寸做选择参考）
    private boolean hasDoubleLine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        StatusController.translucentStatusBar(this);
        //状态的字体颜色
        StatusController.changeStatusTextColor(this, true);


        // The layout must be set before setStatusHeight and initView, because both look up views
        // inside it.
        setContentView(R.layout.activity_print_setting);

        StatusController.setStatusHeight(this, findViewById(R.id.pagerTitleBar), true);

        initView();
    }

    /**
     * Binds every row to this activity's onClick, then loads values and writes each row's text;
     * the row text lookups below index lists directly, so any stored or passed index must already
     * fall inside its list.
     */
    private void initView() {
        // Routed through doFinish rather than finish so the caller always receives the current
        // selections.
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });

        bushingBtn = findViewById(R.id.printSet_bushingBtn);
        bushingBtn.setOnClickListener(this);

        concentrationBtn = findViewById(R.id.printSet_concentrationBtn);
        concentrationBtn.setOnClickListener(this);


        textGravityBtn = findViewById(R.id.printSet_textGravityBtn);
        textGravityBtn.setOnClickListener(this);


        timeBtn = findViewById(R.id.printSet_timeBtn);

        timeBtn.setOnClickListener(this);

        workSpaceBtn = findViewById(R.id.printSet_wordSpacingBtn);
        workSpaceBtn.setOnClickListener(this);

        deviceBtn = findViewById(R.id.printSet_currentDeviceBtn);
        bushTypeBtn = findViewById(R.id.printSet_bushTypeBtn);
        zoomBtn = findViewById(R.id.printSet_zoomBtn);
        cutBtn = findViewById(R.id.printSet_cutBtn);
        deviceBtn.setOnClickListener(this);
        bushTypeBtn.setOnClickListener(this);
        zoomBtn.setOnClickListener(this);
        cutBtn.setOnClickListener(this);


        lengthBtn = findViewById(R.id.printSet_lengthBtn);
        textStyleBtn = findViewById(R.id.printSet_textStyleBtn);
        printOriBtn = findViewById(R.id.printSet_printOriBtn);
        textSizeBtn = findViewById(R.id.printSet_textSizeBtn);

        lengthBtn.setOnClickListener(this);
        textStyleBtn.setOnClickListener(this);
        printOriBtn.setOnClickListener(this);
        textSizeBtn.setOnClickListener(this);

        calibrationUDBtn = findViewById(R.id.calibrationUDBtn);
        calibrationLRBtn = findViewById(R.id.calibrationLRBtn);
        calibrationLengthBtn = findViewById(R.id.calibrationLengthBtn);

        calibrationUDBtn.setOnClickListener(this);
        calibrationLRBtn.setOnClickListener(this);
        calibrationLengthBtn.setOnClickListener(this);


        findViewById(R.id.developerBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrintSettingActivity.this, PrintSettingDeveloperActivity.class);
                startActivity(intent);
            }
        });

        btHelper = BlueTooth4p0_Helper.getShare(this);

        // When connected, the time row shows orderUtils.getTime(); otherwise the row keeps its
        // layout text.
        if(btHelper.isBTConnecting()){
            orderUtils = btHelper.getPoOrderUtils();
            setListItemVal(timeBtn, "" + orderUtils.getTime());
        }

        SharedPreferences storage = LocalStorageHelper.getStorage(this);

        Intent intent = getIntent();

        isNewTag = intent.getBooleanExtra("isNewTag", true);
        System.out.println("isNewTag 的值：" + isNewTag);

        // Stored branch: each key falls back to its Init_ default when nothing has been saved yet.
        if(isNewTag) {
            textGravityIndex = storage.getInt("textGravity", Init_textGravityIndex);
            workSpaceIndex = storage.getInt("workSpace", Init_wordSpaceIndex);
            length = storage.getInt("length", Init_length);
            textStyleIndex = storage.getInt("textStyle", Init_textStyleIndex);
            printOriIndex = storage.getInt("printOrientation", Init_printOriIndex);
            textSizeIndex = storage.getInt("textSize", Init_textSizeIndex);

            //偏置游标（0 新品偏置，1 古墨偏置），根据设备类型修改！
            bushTypeIndex = LocalStorageHelper.getIs280()
                    ? Bush_old : LocalStorageHelper.get_bushType();
            System.out.println("bushTypeIndex 的值：" + bushTypeIndex);

            // bushIndex is stored separately from the other indices, through
            // LocalStorageHelper.get_bush.
            bushIndex = LocalStorageHelper.get_bush();

            //新品偏置下，索引超出列表时回退
            if(bushTypeIndex == Bush_new){
                // Only the new bush type is clamped here: with a stored 9 and a six-entry
                // bushingList_1 the index becomes 5; the old type's list is capped only when drawn
                // below.
                if (bushIndex >= DataConfig.bushingList_1.size()){
                    bushIndex = DataConfig.bushingList_1.size() - 1;
                }
            }

        }else{
            // Intent branch: every value comes from the caller's extras with the Init_ defaults as
            // fallbacks, except bushType, which falls back to Bush_old rather than Init_bushType.
            bushIndex = intent.getIntExtra("bushIndex", Init_bushIndex);
            workSpaceIndex = intent.getIntExtra("workSpaceIndex", Init_wordSpaceIndex);
            textGravityIndex = intent.getIntExtra("textGravityIndex", Init_textGravityIndex);
            length = intent.getIntExtra("key_length", Init_length);
            textStyleIndex = intent.getIntExtra("textStyleIndex", Init_textStyleIndex);
            printOriIndex = intent.getIntExtra("printOriIndex", Init_printOriIndex);
            textSizeIndex = intent.getIntExtra("textSizeIndex", Init_textSizeIndex);
            bushTypeIndex = intent.getIntExtra("bushType", Bush_old);
        }

        //标签纸相关参数
        zoomIndex = Math.min(
                intent.getIntExtra("zoom", Init_zoom), DataConfig.zoomList.size() - 1);
        // Unlike zoom just above, the value is used as given.
        cutIndex = intent.getIntExtra("cutType", Init_cutType);
        //获取标签纸是否为双排
        hasDoubleLine = intent.getBooleanExtra("hasDoubleLine", false);

        System.out.println("Setting 长度：" + length);

        // Concentration is always read from storage, whichever branch ran above, and is not taken
        // from the intent.
        concentrationIndex = storage.getInt("concentration", Init_concentrationIndex);

        //打印部分间距调整（上下、左右、长度三个方面）
        try {
            // SharedPreferences.getFloat throws ClassCastException when the key holds a value of
            // another type, so each calibration read falls back to its Init_ default on any
            // exception instead of crashing the screen.
            calibrationUDVal = storage.getFloat("printUpDownSetting", Init_calibration_ud);
        }catch (Exception e){
            e.printStackTrace();
            calibrationUDVal = Init_calibration_ud;
        }

        try {
            calibrationLRVal = storage.getFloat("printLeftRightSetting", Init_calibration_lr);
        }catch (Exception e){
            e.printStackTrace();
            calibrationLRVal = Init_calibration_lr;
        }

        try {
            // The length calibration value lives under the key bushSetting, the same key
            // onActivityResult writes for RequestCode_printLength.
            calibrationLengthVal = storage.getFloat("bushSetting", Init_calibration_length);
        }catch (Exception e){
            e.printStackTrace();
            calibrationLengthVal = Init_calibration_length;
        }

        System.out.println("debug calibrationUDVal: " + calibrationUDVal);

        // The bushing list depends on bushTypeIndex, and bushIndex is capped at that list's last
        // entry: an index of 7 against a four-item list shows item 3 rather than throwing, though
        // the field itself keeps 7.
        setListItemVal(bushingBtn, DataConfig.getBushByType(bushTypeIndex).get(Math.min(
                        DataConfig.getBushByType(bushTypeIndex).size()-1 ,bushIndex))
                        .getContent());
        // Unlike the bushing row, these lookups are not capped, so an out-of-range index from the
        // intent throws IndexOutOfBoundsException here.
        setListItemVal(concentrationBtn, DataConfig.concentrationList.get(concentrationIndex).getContent());
        setListItemVal(textGravityBtn, DataConfig.textGravityList.get(textGravityIndex).getBottomStr());
        setListItemVal(workSpaceBtn, DataConfig.wordSpacingList.get(workSpaceIndex).getContent());
        setListItemVal(lengthBtn, TagInitDialog.getLengthString(this, length));
        setListItemVal(textStyleBtn, DataConfig.textStyleList.get(textStyleIndex).getBottomStr());
        setListItemVal(printOriBtn, DataConfig.printOriList.get(printOriIndex).getBottomStr());
        setListItemVal(textSizeBtn, DataConfig.textSizeList.get(textSizeIndex).getContent());

        // Initial calibration texts always use integer formatting (true), while onActivityResult
        // uses the isShowInt flag sent back with the result.
        setListItemVal(calibrationUDBtn, SeekBarActivity.getValStr(calibrationUDVal, true));
        setListItemVal(calibrationLRBtn, SeekBarActivity.getValStr(calibrationLRVal, true));
        setListItemVal(calibrationLengthBtn, SeekBarActivity.getValStr(calibrationLengthVal, true));

        // The stored device type is used directly as a position in deviceList.
        setListItemVal(deviceBtn, DataConfig.deviceList.get(LocalStorageHelper.getDeviceType()).getContent());
        setListItemVal(bushTypeBtn, DataConfig.bushingType.get(bushTypeIndex).getContent());
        setListItemVal(zoomBtn, DataConfig.zoomList.get(zoomIndex).getContent());
        setListItemVal(cutBtn, DataConfig.cutModeList.get(cutIndex).getContent());

    }


    @Override
    public void onClick(View view) {

        // When getIs280() is true, taps on the bush type, cut and zoom rows are ignored, so those
        // three keep whatever values initView set.
        boolean is280 = LocalStorageHelper.getIs280();

        switch (view.getId()){
            case R.id.printSet_bushTypeBtn:
                if( is280){
                    break;
                }
                showBushTypeDialog();
                break;
            case R.id.printSet_bushingBtn:
                showBushingDialog();
                break;
            case R.id.printSet_concentrationBtn:
                showConcentrationDialog();
                break;
            case R.id.printSet_textGravityBtn:
                showTextGravityDialog(textGravityIndex);

                break;
            case R.id.printSet_lengthBtn:
                showLengthDialog(length);
                break;
            case R.id.printSet_textStyleBtn:
                showTextStyleDialog(textStyleIndex);
                break;
            case R.id.printSet_printOriBtn:
                showPrintOriDialog(printOriIndex);
                break;
            case R.id.printSet_wordSpacingBtn:
                showWordSpaceSelectDialog();
                break;
            case R.id.printSet_textSizeBtn:
                showTextSizeSelectDialog();
                break;
            case R.id.printSet_currentDeviceBtn:
                showDeviceDialog();
                break;
            case R.id.printSet_cutBtn:
                if( is280){
                    break;
                }
                showCutDialog();
                break;
            case R.id.printSet_zoomBtn:
                if( is280){
                    break;
                }
                showZoomDialog();
                break;

        }
    }

    /**
     * Convenience overload that wraps the string in a SpannableString before delegating.
     */
    public static void setListItemVal(ViewGroup viewGroup, String val){
        setListItemVal(viewGroup, new SpannableString(val));
    }

    /**
     * 修改 配置界面 ListItem 显示内容
     * @param viewGroup 父容器
     * @param val 最新数据
     */
    public static void setListItemVal(ViewGroup viewGroup, SpannableString val){
        // Casts the row's second child; a row without a TextView at index 1 throws
        // ClassCastException, and a row with fewer than two children yields null and a
        // NullPointerException.
        TextView textView = (TextView) viewGroup.getChildAt(1);
        textView.setText(val);
    }

    public static EditText getListItem_EditText(ViewGroup viewGroup){
        // Reads the same index-1 child as setListItemVal, here cast to EditText.
        return (EditText) viewGroup.getChildAt(1);
    }

    /**
     * Calibration values loaded in initView and replaced one at a time in onActivityResult.
     */
    private float calibrationUDVal, calibrationLRVal, calibrationLengthVal;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("有result返回，requestCode：" + requestCode);
        System.out.println("有result返回，data 是否为空：" + (data == null));

        // resultCode is not checked: any returned intent is applied, and a missing selectedVal
        // extra falls back to the Init_ default for that value.
        switch (requestCode){

            // A null result leaves both the field and the stored value unchanged.
            case RequestCode_printUD:
                if(data !=null) {
                    calibrationUDVal = data.getFloatExtra("selectedVal", Init_calibration_ud);
                    // isShowInt affects only how the row text is formatted; the full float is what
                    // gets stored.
                    boolean isShowInt = data.getBooleanExtra("isShowInt", true);
                    System.out.println("选定值为：" + calibrationUDVal);
                    setListItemVal(calibrationUDBtn, SeekBarActivity.getValStr(calibrationUDVal, isShowInt));
                    //存储到本地
                    LocalStorageHelper.saveVal(this, "printUpDownSetting", calibrationUDVal);
                }
                break;
            case RequestCode_printLR:
                if(data !=null){
                    calibrationLRVal = data.getFloatExtra("selectedVal", Init_calibration_lr);
                    boolean isShowInt = data.getBooleanExtra("isShowInt", true);
                    System.out.println("选定值为：" + calibrationLRVal);
                    setListItemVal(calibrationLRBtn, SeekBarActivity.getValStr(calibrationLRVal, isShowInt));
                    //存储到本地
                    LocalStorageHelper.saveVal(this, "printLeftRightSetting", calibrationLRVal);
                }
                break;
            case RequestCode_printLength:
                if(data !=null){
                    calibrationLengthVal = data.getFloatExtra("selectedVal", Init_calibration_length);
                    boolean isShowInt = data.getBooleanExtra("isShowInt", true);
                    System.out.println("选定值为：" + calibrationLengthVal);
                    setListItemVal(calibrationLengthBtn, SeekBarActivity.getValStr(calibrationLengthVal, isShowInt));
                    //存储到本地
                    LocalStorageHelper.saveVal(this, "bushSetting", calibrationLengthVal);
                }
                break;
        }

    }

    /**
     * Tapping a grid item only moves the builder's pending selection and refreshes the highlight;
     * onSelect commits it to textGravityIndex, the row and storage. Resetting the builder to
     * position before each show discards any tap left uncommitted on an earlier opening.
     */
    private void showTextGravityDialog(int position) {
        if (gravityDialogBuilder == null) {
            gravityDialogBuilder = new GridSelectDialogBuilder(DataConfig.textGravityList);
        }

        if (textGravityGridSelectDialog == null) {
            textGravityGridSelectDialog = new TagStyleGridBottomDialog(this, getString(R.string.editPage_settings_Alignment), gravityDialogBuilder.getListData(), new TagStyleGridBottomDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(int pos) {
                    gravityDialogBuilder.setSelectItem(pos);

                    textGravityGridSelectDialog.updateSelect();
                }

                @Override
                public void onSelect() {
                    System.out.println("当前选中：" + gravityDialogBuilder.getCurrentSelect());

                    textGravityIndex = gravityDialogBuilder.getCurrentSelect();
                    setListItemVal(textGravityBtn, DataConfig.textGravityList.get(textGravityIndex).getBottomStr());

                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "textGravity", textGravityIndex);
                }
            });
        }

        gravityDialogBuilder.setSelectItem(position);
        textGravityGridSelectDialog.updateSelect();
        textGravityGridSelectDialog.getDialog().show();

    }


    /**
     * Built anew on each open, so its items always come from the list for the current
     * bushTypeIndex. The chosen item's id becomes bushIndex, which initView later uses as a
     * position in that list.
     */
    private void showBushingDialog() {

        SingleSelectDialog dialog = new SingleSelectDialog(this, getString(R.string.editPage_drivepipe_standards),
                DataConfig.getBushByType(bushTypeIndex),
                new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData selectedItem) {
                // The id, not the tapped position, is what gets stored and later used as a list
                // index.
                bushIndex = selectedItem.getId();
                //更新界面内容
                setListItemVal(bushingBtn, selectedItem.getContent());

                //存储到本地
                LocalStorageHelper.save_bush(bushIndex);

            }
        });
        dialog.getDialog().show();
    }

    /**
     * Built once; the picked item's id becomes concentrationIndex and is stored under
     * concentration, the key initView reads on every start.
     */
    private void showConcentrationDialog() {
        if (concentrationDialog == null) {
            concentrationDialog = new SingleSelectDialog(this, getString(R.string.editPage_settings_Density), DataConfig.concentrationList, new SingleSelectDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(DataConfig.ItemValueData data) {
                    concentrationIndex = data.getId();
                    setListItemVal(concentrationBtn, data.getContent());

                    //存储到本地
                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "concentration", concentrationIndex);
                }
            });
        }

        concentrationDialog.getDialog().show();

    }

    /**
     * Ids above 2 are rejected while hasDoubleLine is set: picking id 3 shows a toast and leaves
     * textSizeIndex, the row and storage unchanged, while ids 0 to 2 pass. The flag is read at tap
     * time, even though the dialog is built once.
     */
    private void showTextSizeSelectDialog() {

        if(textSizeSelectDialog == null){
            textSizeSelectDialog = new SingleSelectDialog(this, getString(R.string.editPage_font_size), DataConfig.textSizeList, new SingleSelectDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(DataConfig.ItemValueData data) {
                    //双行最多3个选项
                    if(data.getId() > 2 && hasDoubleLine){
                        ToastUtils.normalToast(PrintSettingActivity.this, getString(R.string.toast_double_max_3));
                        return;
                    }

                    textSizeIndex = data.getId();
                    setListItemVal(textSizeBtn, data.getContent());

                    //存储到本地
                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "textSize", textSizeIndex);
                }
            });
        }

        textSizeSelectDialog.getDialog().show();

    }

    /**
     * Built once; the picked id is stored under workSpace, the key initView reads when isNewTag is
     * set.
     */
    private void showWordSpaceSelectDialog() {

        if(wordSpaceSelectDialog == null){
            wordSpaceSelectDialog = new SingleSelectDialog(this, getString(R.string.editPage_settings_Space), DataConfig.wordSpacingList, new SingleSelectDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(DataConfig.ItemValueData data) {
                    workSpaceIndex = data.getId();
                    setListItemVal(workSpaceBtn, data.getContent());

                    //存储到本地
                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "workSpace", workSpaceIndex);
                }
            });
        }

        wordSpaceSelectDialog.getDialog().show();

    }

    /**
     * Same pending-then-commit flow as showTextGravityDialog; position is the current
     * printOriIndex, pushed into the builder before every show.
     */
    private void showPrintOriDialog(int position) {
        System.out.println("本来的打印方向：" + position);
        if (printOriDialogBuilder == null) {
            printOriDialogBuilder = new GridSelectDialogBuilder(DataConfig.printOriList);
        }

        if (printOriSelectDialog == null) {
            printOriSelectDialog = new TagStyleGridBottomDialog(this, getString(R.string.editPage_settings_Orientation), printOriDialogBuilder.getListData(), new TagStyleGridBottomDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(int pos) {
                    printOriDialogBuilder.setSelectItem(pos);

                    printOriSelectDialog.updateSelect();
                }

                @Override
                public void onSelect() {
                    System.out.println("当前选中：" + printOriDialogBuilder.getCurrentSelect());

                    printOriIndex = printOriDialogBuilder.getCurrentSelect();
                    setListItemVal(printOriBtn, DataConfig.printOriList.get(printOriIndex).getBottomStr());

                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "printOrientation", printOriIndex);
                }
            });
        }
        System.out.println("test test position："+position);
        printOriDialogBuilder.setSelectItem(position);
        printOriSelectDialog.updateSelect();
        printOriSelectDialog.getDialog().show();

    }

    /**
     * Lazily created builder for the print orientation grid, kept with its dialog across openings.
     */
    private GridSelectDialogBuilder printOriDialogBuilder;

    /**
     * Same flow as the other grid dialogs; onSelect writes textStyleIndex and stores it under
     * textStyle.
     */
    private void showTextStyleDialog(final int position) {
        if (textStyleDialogBuilder == null) {
            textStyleDialogBuilder = new GridSelectDialogBuilder(DataConfig.textStyleList);
        }

        if (textStyleGridSelectDialog == null) {
            textStyleGridSelectDialog = new TagStyleGridBottomDialog(this, getString(R.string.editPage_settings_Frame), textStyleDialogBuilder.getListData(), new TagStyleGridBottomDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(int pos) {
                    textStyleDialogBuilder.setSelectItem(pos);

                    textStyleGridSelectDialog.updateSelect();
                }

                @Override
                public void onSelect() {
                    System.out.println("当前选中：" + textStyleDialogBuilder.getCurrentSelect());

                    textStyleIndex = textStyleDialogBuilder.getCurrentSelect();
                    setListItemVal(textStyleBtn, DataConfig.textStyleList.get(textStyleIndex).getBottomStr());

                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "textStyle", textStyleIndex);
                }
            });
        }

        textStyleDialogBuilder.setSelectItem(position);
        textStyleGridSelectDialog.updateSelect();
        textStyleGridSelectDialog.getDialog().show();

    }
    private GridSelectDialogBuilder textStyleDialogBuilder;

    private LengthSelectDialog lengthSelectDialog;

    /**
     * setLength pushes the current value into the reused dialog before each show; onSuccess stores
     * the chosen value under length, the key initView reads when isNewTag is set.
     */
    private void showLengthDialog(int selectedLength) {

        if (lengthSelectDialog == null) {
            lengthSelectDialog = new LengthSelectDialog(this, new LengthSelectDialog.ItemOnClickEvent() {
                @Override
                public void onSuccess(int selectedLength) {
                    System.out.println("选中长度：" + selectedLength);
                    length = selectedLength;
                    setListItemVal(lengthBtn, TagInitDialog.getLengthString(PrintSettingActivity.this,
                            selectedLength));

                    //存储到本地
                    LocalStorageHelper.saveVal(PrintSettingActivity.this, "length", selectedLength);
                }
            });
        }

        lengthSelectDialog.setLength(selectedLength);
        lengthSelectDialog.getDialog().show();

    }


    /**
     * Saves the device type first. An item whose value is 0 forces the old bush type through
     * updateBush, cut list position 1 and zoom position 0; any other value picks cut position 0.
     * cutIndex is used first as a position in cutModeList, then updateCut overwrites it with that
     * item's id.
     */
    private void showDeviceDialog(){
        SingleSelectDialog dialog = new SingleSelectDialog(
                this, getString(R.string.normal_deviceType), DataConfig.deviceList, new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData selectedItem) {
                LocalStorageHelper.saveDeviceType(selectedItem.getId());

                setListItemVal(deviceBtn, selectedItem.getContent());

                //设备值为 0 时，偏置类型切为 1，切刀方式 1，缩放 0；否则切刀方式 0
                if(selectedItem.getVal() == 0){
                    updateBush(DataConfig.bushingType.get(Bush_old));
                    cutIndex = 1;
                    zoomIndex = 0;
                    updateZoom(DataConfig.zoomList.get(zoomIndex));
                }else{
                    cutIndex = 0;
                }
                updateCut(DataConfig.cutModeList.get(cutIndex));

            }
        });
        dialog.getDialog().show();
    }

    /**
     * Acts only when the type changes: the bushing resets to index 0, the first entry of the new
     * type's list, and both type and bushing are saved. Choosing the current type again keeps the
     * selected bushing.
     */
    private void updateBush(DataConfig.ItemValueData selectedItem){
        if(bushTypeIndex != selectedItem.getId()){
            bushTypeIndex = selectedItem.getId();
            setListItemVal(bushTypeBtn, selectedItem.getContent());
            LocalStorageHelper.save_bushType(bushTypeIndex);
            bushIndex = 0;
            DataConfig.ItemValueData newBushData = DataConfig.getBushByType(bushTypeIndex).get(0);
            setListItemVal(bushingBtn, newBushData.getContent());
            LocalStorageHelper.save_bush(bushIndex);
        }
    }

    /**
     * Sets the field, row text and stored cut mode together from one item, using its id.
     */
    private void updateCut(DataConfig.ItemValueData selectedItem){
        cutIndex = selectedItem.getId();
        setListItemVal(cutBtn, selectedItem.getContent());
        LocalStorageHelper.save_cut(cutIndex);
    }

    /**
     * Same as updateCut for zoom; the device dialog calls it only on the value-0 path.
     */
    private void updateZoom(DataConfig.ItemValueData selectedItem){
        zoomIndex = selectedItem.getId();
        setListItemVal(zoomBtn, selectedItem.getContent());
        LocalStorageHelper.save_zoom(zoomIndex);
    }

    /**
     * 弹出切换偏置类型 Dialog
     */
    private void showBushTypeDialog(){
        // Delegates to updateBush, so picking a different type resets the bushing, while picking
        // the same type does nothing.
        SingleSelectDialog dialog = new SingleSelectDialog(this,
                getString(R.string.editPage_settings_bush_type),
                DataConfig.bushingType,
                new SingleSelectDialog.ItemOnClickEvent() {
                    @Override
                    public void ItemOnClick(DataConfig.ItemValueData selectedData) {
                        updateBush(selectedData);
                    }
                });
        dialog.getDialog().show();
    }

    /**
     * Stores and shows the pick directly; unlike the device dialog it leaves cut and bush type
     * alone.
     */
    private void showZoomDialog(){
        SingleSelectDialog dialog = new SingleSelectDialog(this, getString(R.string.editPage_scale),
                DataConfig.zoomList, new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData selectedItem) {
                LocalStorageHelper.save_zoom(selectedItem.getId());

                setListItemVal(zoomBtn, selectedItem.getContent());
                zoomIndex = selectedItem.getId();
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Stores and shows the pick directly; it does not change zoom or bush type.
     */
    private void showCutDialog(){
        SingleSelectDialog dialog = new SingleSelectDialog(
                this, getString(R.string.editPage_cutSetting),
                DataConfig.cutModeList, new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData selectedItem) {
                LocalStorageHelper.save_cut(selectedItem.getId());
                setListItemVal(cutBtn, selectedItem.getContent());
                cutIndex = selectedItem.getId();
            }
        });
        dialog.getDialog().show();
    }


    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Returns every current selection under names equal to the IntentKey_ constants. The first
     * eight are literals, so renaming a constant without the matching literal would split the
     * keys. Concentration is returned even though initView never reads it from the intent.
     */
    private void doFinish(){
        Intent intent = new Intent();

        intent.putExtra("bushIndex", bushIndex);
        intent.putExtra("textGravityIndex", textGravityIndex);
        intent.putExtra("concentrationIndex", concentrationIndex);
        intent.putExtra("workSpaceIndex", workSpaceIndex);
        intent.putExtra("key_length", length);
        intent.putExtra("textStyleIndex", textStyleIndex);
        intent.putExtra("printOriIndex", printOriIndex);
        intent.putExtra("textSizeIndex", textSizeIndex);

        //把还可能切换的部分 同步给 Edit
        intent.putExtra(IntentKey_bushType, bushTypeIndex);
        intent.putExtra(IntentKey_zoom, zoomIndex);
        intent.putExtra(IntentKey_cutType, cutIndex);

        // Must run before finish for the caller to receive the result; the result code is
        // AppConfig.activity_resultid_printSetting rather than RESULT_OK.
        setResult(AppConfig.activity_resultid_printSetting, intent);

        finish();
    }

    //打印设置参数默认值
    public static final int
            Init_bushIndex = 0,
            Init_bushType = 1,
            Init_concentrationIndex = 7,
            Init_cutType = 1,
            Init_device = 0,
            Init_length = -2,
            Init_printOriIndex = 0,
            Init_textGravityIndex = 1,
            Init_textSizeIndex = 2,
            Init_textStyleIndex = 1,
            Init_wordSpaceIndex = 0,
            Init_zoom = 0;

    /**
     * Fallbacks for the calibration reads in initView and for a missing selectedVal extra in
     * onActivityResult.
     */
    public static final float
            Init_calibration_length = 0.0F,
            Init_calibration_lr = 300.0F,
            Init_calibration_ud = 0.0F;

    //打印设置参数
    public static final String
            IntentKey_bushIndex = "bushIndex",
            IntentKey_textGravityIndex = "textGravityIndex",
            IntentKey_concentrationIndex = "concentrationIndex",
            IntentKey_workSpaceIndex = "workSpaceIndex",
            IntentKey_length = "key_length",
            IntentKey_textStyleIndex = "textStyleIndex",
            IntentKey_printOriIndex = "printOriIndex",
            IntentKey_textSizeIndex = "textSizeIndex",
            IntentKey_bushType = "bushType",
            IntentKey_zoom = "zoom",
            IntentKey_cutType = "cutType",
            IntentKey_hasDoubleLine = "hasDoubleLine",
            IntentKey_isNewTag = "isNewTag";

}
