/*
 * Edits one printable tag: a content list owned by TagEditActivity_TagListBuilder, a paged grid of
 * setting cells below it, and pickers whose results go to whichever setup dialog is open (init or
 * new-item), or else to the list builder and the matching grid cell. Printing runs in stages: the
 * print button validates and asks for a copy count, checkPrintState shows SendToastDialog and
 * queries the printer, and the printer's next packet on onBTActiveData posts to mHandler, which
 * stores a history copy and sends the command list. The list builder's OrderEvent then reports
 * finish or error, and both close the toast dialog. Print settings go to PrintSettingActivity and
 * come back in onActivityResult under the same extra keys. SendListTagPojo is only read here, as
 * the source tag when editing an existing one.
 */
package com.selrelix.selrelix;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.GridSelectDialogBuilder;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.InputDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.LengthSelectDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.NumInputDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.OrderInputDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.SendToastDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.SingleSelectDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.TagInitDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.TagNewItemDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.TagStyleGridBottomDialog;
import com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.GridViewPagerFragment;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.pojo.TagEditGridItem;
import com.selrelix.selrelix.pojo.TagEditGridPojo;
import com.selrelix.selrelix.tools.AppConfig;
import com.selrelix.selrelix.tools.AppUIDataTools.TagEditActivity_TagListBuilder;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.ApplicationUtils;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Service;
import com.selrelix.selrelix.tools.BlueToothGroup.OrderUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.NoScrollViewPager;
import com.selrelix.selrelix.tools.SpannableUtils;
import com.selrelix.selrelix.tools.SqlliteGroup.DatabaseHelper;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.System.ByteUtils;
import com.selrelix.selrelix.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Some dialogs are built once and reused on every show (number input, init, length, order, print
 * orientation, super/subscript, new item). Others are rebuilt on every show (bushing, single
 * select, text input, send toast), so their fields always hold the latest instance.
 */
public class TagEditActivity extends FragmentActivity {

    //传值标识
    public static final String IntentKey_isNew = "IntentKey_isNew";

    /**
     * Rebuilt by each showInputDialog call. The field keeps the newest instance so that
     * orderDReturnInputD can show it again after the order picker closes.
     */
    private InputDialog inputDialog;

    private DatabaseHelper dbHelper;

    private BlueTooth4p0_Helper btHelper;

    //列表
    private TagEditActivity_TagListBuilder tagListBuilder;

    //布带型号
    private Dialog bushingSelectDialog;

    //特殊配置项选择
    private GridSelectDialogBuilder supDialogBuilder;
    private TagStyleGridBottomDialog supGridSelectDialog;

    private GridSelectDialogBuilder textStyleDialogBuilder;
    private TagStyleGridBottomDialog textStyleGridSelectDialog;

    private GridSelectDialogBuilder printOriDialogBuilder;
    private TagStyleGridBottomDialog printOriSelectDialog;

    /**
     * Shared by the bush type, zoom scale and text size pickers; each show replaces the previous
     * instance.
     */
    private SingleSelectDialog singleSelectDialog;

    //初始化
    private TagInitDialog tagInitDialog;

    private NumInputDialog numInputDialog;
    /**
     * Passed to NumInputDialog.setType and handed back in its onComplete, where they decide
     * whether the number becomes the repeat count or the number of printed copies.
     */
    public static final int NumInputDialogType_repeat = 0;
    public static final int NumInputDialogType_printCount = 1;
    /**
     * Replaced on every checkPrintState call. onSendFinish reads its send status and
     * onBTActiveData reads its isNeedSend flag, so these callbacks always act on the most recent
     * print attempt.
     */
    private SendToastDialog sendToastDialog;

    //调用编辑 Item 弹窗
    private TagNewItemDialog tagNewItemDialog;

    private LengthSelectDialog lengthSelectDialog;

    //顶部操作栏
    private ImageButton toBackBtn;
    private TextView connectBTBtn;
    private TextView printSettingBtn;
    private TextView doPrintBtn;
    private ConstraintLayout addItemBtn;

    //Grid 选项按钮
    private static final int gridItemNum = 6;
    private MagicIndicator magicIndicator;
    private LinearLayout indicatorGroup;
    private NoScrollViewPager gridViewPager;
    private FragmentPagerAdapter mAdapter;

    private OrderInputDialog orderInputDialog;

    //标签相关
    private boolean isNewTag = true; //是否为新建标签

    //指示器
    private ArrayList<ImageView> indicatorList = new ArrayList<>(); //indicator 集合

    //编辑模式
    private boolean editMode_isEdit = true;
    /**
     * Index of the page dot that is lit. onPageSelected copies it into lastIndicator before
     * overwriting it, so the first page change dims dot 0; the initial -1 in lastIndicator is
     * never passed to setIndicatorStyle.
     */
    private int currentIndicator = 0;

    private int lastIndicator = -1;

    /**
     * One GridViewPagerFragment per grid page, filled once in initGrid; the pager adapter and the
     * navigator's count both read it.
     */
    private ArrayList<Fragment> mList = new ArrayList<>();

    //灰度序号类型缓存
    private OrderSettingActivity.OrderType inputOrderType;
    /**
     * Order type and range picked while the text input dialog is open (source type inputDialog).
     * They are held here and applied to the grid and builder only when that input dialog completes
     * with hasChange.
     */
    private String inputOrderMinVal;
    private String inputOrderMaxVal;

    /**
     * Every grid cell in creation order. Pages are subList views over it, and cells are later
     * found by their click id instead of by position.
     */
    private ArrayList<TagEditGridItem> gridItemViewList;

    /**
     * Source data for editing an existing tag. initView treats a missing value as a request for a
     * new tag even when the intent asks for editing.
     */
    public static ListTagPojo SendListTagPojo; //所有内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before the layout is inflated; setStatusHeight needs
        // the inflated title bar, so it must come after setContentView.
        super.onCreate(savedInstanceState);
        StatusController.translucentStatusBar(this);
        StatusController.changeStatusTextColor(this,true);
        setContentView(R.layout.activity_tag_edit);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);

        initView();
    }

    /**
     * Sets up, in this order, the add button, the grid, the list builder and its send callbacks,
     * the top bar, print and save, and Bluetooth. Then it either opens the init dialog for a new
     * tag or loads the bushing from SendListTagPojo.
     */
    private void initView(){
        dbHelper = new DatabaseHelper(this);

        isNewTag = getIntent().getBooleanExtra(IntentKey_isNew,true);
        // The intent extra alone does not decide the mode: with IntentKey_isNew false but no
        // static tag available, editing has nothing to load, so the screen starts as a new tag.
        if(!isNewTag && SendListTagPojo == null){
            isNewTag = true; //在这里进行二次验证，首先确认需要编辑 tag，但是 SendListTagPojo 确不存在，则新建
        }

        //列表
        addItemBtn = findViewById(R.id.listPlusBtn);
        // Adds a new text item through showInputDialog with isNew true and no order type.
        addItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tagListBuilder.isSingleSelect()) tagListBuilder.changeSelectMode(true); //保证不是单选模式才变更单选，否则会捕捉不到选中
                // Strict less-than: with the list already holding AppConfig.maxInputItemCount
                // items, the toast is shown and no input dialog opens.
                if (tagListBuilder.getListData().size() < AppConfig.maxInputItemCount){
                    showInputDialog(true,"",false,"", OrderSettingActivity.OrderType.noType);
                }else {
                    ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_max_segment_200));
                }
            }
        });

        //Grid
        initGrid();
        // Built after initGrid, so grid set-up must not touch tagListBuilder. setEditModeData only
        // calls it in preview mode, and editMode_isEdit starts true, so the init path never
        // reaches it.
        tagListBuilder = new TagEditActivity_TagListBuilder(this, isNewTag, findViewById(R.id.rootView), new TagEditActivity_TagListBuilder.TagListBuilderEvent() {
            @Override
            public void onItemSelect(TagEditContentListItemPojo data) {
                // A selected item refreshes the repeat, order and second-line cells from its own
                // values and un-shadows them. No selection greys out the item-specific cells
                // through setBtnShadow.
                if (data != null){
                    updateGridItem(data);
                }else {
                    setBtnShadow();
                }
            }

            @Override
            public void onItemEdit(TagEditContentListItemPojo data) {
                // Opens the text editor on an existing item: isNew false sends the result to
                // updateItem, and the item's order type is preloaded.
                showInputDialog(false, data.getPrototypeString1(), false, data.getPrototypeString2(), data.getOrderType());
            }
        });

        // Callbacks for the print command transfer started by handlerFunc_sendBTCode. They may
        // arrive off the UI thread, which is why results are posted to mHandler instead of
        // touching dialogs directly.
        tagListBuilder.setOrderEvent(new OrderUtils.OrderEvent() {
            @Override
            public void onSendStart() {
                //命令开始传输
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("命令开始传输");
                    }
                });
            }

            @Override
            public void onSendFinish() {
                //命令传输完毕
                System.out.println("命令传输结束");
                // Completion counts only while the toast dialog is in sendDataState, which
                // handlerFunc_sendBTCode sets with changeToSendData. A finish reported in any
                // other state leaves the dialog open.
                if(sendToastDialog.getSendStatus() == SendToastDialog.SendStatus.sendDataState){
                    mHandler.sendEmptyMessage(handler_tag_sendBTCodeComplete);
                }
            }

            @Override
            public void onSendError() {
                mHandler.sendEmptyMessage(handler_tag_sendBTCodeError);
            }
        });

        //顶部操作
        toBackBtn = findViewById(R.id.toBackBtn);
        printSettingBtn = findViewById(R.id.printSettingBtn);
        connectBTBtn = findViewById(R.id.connectBTBtn);

        toBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagEditActivity.this.finish();
            }
        });

        printSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSetting();
            }
        });

        connectBTBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connection happens in the device picker screen; on return, onResume re-registers
                // the listener and refreshes this button's label.
                Intent intent = new Intent(TagEditActivity.this,BluetoothSelectActivity.class);
                startActivity(intent);
            }
        });

        // The checks run in order: the list is not empty, device-specific values are corrected,
        // the content is legal, the command size is within the limit, and a printer is connected.
        // Only then is a copy count requested, starting at 1. The entered count continues in
        // NumInputDialog.onComplete, then changePrintCount, then checkPrintState.
        findViewById(R.id.doPrintBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tagListBuilder.getListData().size() < 1){
                    ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_input_content_before_printing));
                }else{
                    //如果是 280，则打印前校正数据
                    if(LocalStorageHelper.getIs280()){
                        // Index 1 bush type, index 0 zoom and index 1 cut mode are forced before
                        // validation. These are the same bush type and zoom indices
                        // showTagInitDialog seeds when is280 is set.
                        tagListBuilder.setCurrentBushType(DataConfig.bushingType.get(1));
                        tagListBuilder.setCurrentZoomScale(DataConfig.zoomList.get(0));
                        tagListBuilder.setCurrentCutMode(DataConfig.cutModeList.get(1));
                    }

                    if(tagListBuilder.checkContentLegal()){

                        // Builds the full command list just to measure how many entries it has.
                        // For example, 10000 entries still pass, while 10001 show the
                        // reduce-content toast.
                        int sendLength = tagListBuilder.createBTCode().size();
                        if (sendLength > 10000){
                            ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_out_limit_reduce_content));
                        }else{
                            if(btHelper.isBTConnecting()){
                                showNumInputDialog(NumInputDialogType_printCount,getString(R.string.editPage_input_print_count),1);

                            }else{
                                ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_connected_first));
                            }
                        }
                    }
                }
            }
        });

        //保存
        View saveTagBtn = findViewById(R.id.saveTagBtn);
        // Stores the current tag only when it has at least one item.
        saveTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("item 有多少个？" + tagListBuilder.getListData().size());
                if(tagListBuilder.getListData().size() > 0){
                    // Cleared here before addTag, while handlerFunc_sendBTCode sets it to true
                    // before the same call, so one database method stores both explicit saves and
                    // print history depending on this flag.
                    tagListBuilder.setSaveModeHistory(false);
                    dbHelper.addTag(tagListBuilder.getContentListPojo());
                    ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_save_success),true);
                }else{
                    ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_save_error),true);
                }
            }
        });

        //蓝牙相关
        btHelper = BlueTooth4p0_Helper.getShare(this);
        btHelper.setBTListener(this,btStateListener);

        System.out.println("isNewTag ： " + isNewTag + ", " + tagListBuilder.getCurrentBush().getId());

        // For a new tag, the init dialog collects bushing, size, length and orientation before
        // editing; cancelling it closes this screen.
        if(isNewTag){
            showTagInitDialog();
        }else{
            //把tag static 的值赋值给 listBuilder ，作为当前编辑的主体变量，后续改动
            tagListBuilder.setBushing(SendListTagPojo.getBushing());

        }
    }

    /**
     * Sends the builder's current settings as ids and indices. onActivityResult reads the same
     * keys back when PrintSettingActivity returns, telling results apart by resultCode rather than
     * by this request code 0.
     */
    private void gotoSetting(){
        //状态存储
        Intent intent = new Intent(TagEditActivity.this,PrintSettingActivity.class);
        intent.putExtra("isNewTag",isNewTag);
        intent.putExtra("bushIndex",tagListBuilder.getCurrentBush().getId());
        intent.putExtra("workSpaceIndex",tagListBuilder.getCurrentWordSpace().getId());
        intent.putExtra("textGravityIndex",tagListBuilder.getCurrentTextGravity().getBtnId());
        intent.putExtra("textStyleIndex",tagListBuilder.getCurrentTextStyle().getBtnId());
        intent.putExtra("textSizeIndex",tagListBuilder.getCurrentTextSize().getId());
        intent.putExtra("printOriIndex",tagListBuilder.getCurrentPrintOri().getBtnId());
        intent.putExtra("key_length",tagListBuilder.getCurrentLength());
        intent.putExtra("textGravityIndex",tagListBuilder.getCurrentTextGravity().getBtnId());
        System.out.println("缩放000？" + tagListBuilder.getCurrentZoomScale().getId());
        intent.putExtra("bushType",tagListBuilder.getCurrentBushType().getId());
        intent.putExtra("cutType",tagListBuilder.getCurrentCutMode().getId());
        intent.putExtra("zoom",tagListBuilder.getCurrentZoomScale().getId());
        intent.putExtra("hasDoubleLine",tagListBuilder.checkHasDoubleLine());

        // Request code 0 is also used for the first-content input; the two results are separated
        // by their resultCode values in onActivityResult.
        startActivityForResult(intent,0);
    }

    /**
     * The set-up calls run with isInit true, so each one appends a new cell to gridItemViewList in
     * call order. Order and repeat start shadowed; edit mode and current device start active. The
     * pager, its fragments and the page dots are then built from that list.
     */
    private void initGrid(){
        gridItemViewList = new ArrayList<>();
        setOrderData(OrderSettingActivity.OrderType.noType,null,null,true,true);
        setRepeatData(1,true,true);
        setSecondLinesData(true,true);
        setEditModeData(true);
        setCurrentSelectDevice(true);

        magicIndicator = new MagicIndicator(this);
        indicatorGroup = findViewById(R.id.indicatorGroup);

        gridViewPager = findViewById(R.id.funcPager);
        gridViewPager.setPageScroll(true);


        // Ceiling division over gridItemNum (6 cells per page, the 2 and 3 passed to setContent).
        // For example, 4 cells give 0 full pages plus 1, so 1 page; 13 cells give 2 plus 1, so 3
        // pages.
        int pageCount = gridItemViewList.size() / gridItemNum;

        if(gridItemViewList.size() % gridItemNum != 0) pageCount++;

        System.out.println("pageCount 值：" + pageCount);
        System.out.println("item 总数 值：" + gridItemViewList.size());

        for(int i = 0; i < pageCount; i++){
            //需要一个总的集合，然后第一页和第二页直接分割
            int itemCount;
            // The last page takes the remainder. With 13 cells, i = 2 gives 13 - 12 = 1 cell; with
            // exactly 12 cells, i = 1 gives 12 - 6 = 6.
            if(i == pageCount - 1){
                itemCount = gridItemViewList.size() - (gridItemNum * i);
            }else{
                itemCount = gridItemNum;
            }

            int dotMargin;
            int dotSrc;
            // The first dot starts lit with no leading margin; every later dot starts grey with a
            // 10 dp start margin, matching currentIndicator = 0.
            if(i == 0){
                dotMargin = 0;
                dotSrc = R.drawable.icon_cercel_blue_light;
            }else{
                dotMargin = AppUtils.Dp2Px(this,10);
                dotSrc = R.drawable.icon_cercel_blue_gray;
            }
            //指示器排版
            ImageView dot = new ImageView(this);
            dot.setImageDrawable(ContextCompat.getDrawable(this,dotSrc)); //初始化，第一个亮起，其余灰色
            indicatorList.add(dot);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppUtils.Dp2Px(this,5),ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMarginStart(dotMargin);
            indicatorGroup.addView(dot,param);

            GridViewPagerFragment pager = new GridViewPagerFragment();
            pager.setLayoutId(R.layout.fragment_tag_edit_item); //独立设置布局
            // subList returns a view over gridItemViewList covering i*6 up to i*6 + itemCount, so
            // cell updates made through the list are seen by the page that shows them.
            pager.setContent(gridItemViewList.subList(i * gridItemNum,i * gridItemNum + itemCount),2,3);
            mList.add(pager);
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state; the others stay started.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mList.get(position);
            }

            @Override
            public int getCount() {
                return mList.size();
            }
        };

        gridViewPager.setAdapter(mAdapter);

        // The page dots drawn in indicatorGroup are what the user sees. The navigator's indicator
        // is used to receive page-selected callbacks through ViewPagerHelper.bind, and it supplies
        // no title views.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return null;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                return new IPagerIndicator() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Saves the old index first so that the new dot can be lit and the old one
                        // dimmed. Paging from 0 to 1 lights dot 1 and greys dot 0.
                        lastIndicator = currentIndicator;
                        currentIndicator = position;
                        setIndicatorStyle(true,currentIndicator);
                        setIndicatorStyle(false,lastIndicator);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPositionDataProvide(List<PositionData> dataList) {

                    }
                };
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator,gridViewPager);
    }

    /**
     * Called with a single selected item; passes isShadow false so the cells become clickable
     * again with that item's repeat count and order range.
     */
    private void updateGridItem(TagEditContentListItemPojo data){ //单选模式时候更新当前选中的数据情况
        setRepeatData(data.getRepeatCount(),false,false);
        setOrderData(data.getOrderType(),data.getStartOrderStr(),data.getEndOrderStr(),false,false);
        setSecondLinesData(false,false);
    }

    /**
     * Cells in the listed cases are tag-wide and stay active when nothing is selected; every other
     * cell is shadowed.
     */
    private void setBtnShadow(){
        //将所有单选模式下的 item 设置为阴影
        for(TagEditGridItem item : gridItemViewList){
            switch (item.getOnclickId()){
                case bushing:
                case wordSpacing:
                case printCount:
                case editMode:
                case currentDevice:
                    break;
                default:
                    item.setShadow(true);
            }
        }
    }

    /**
     * Linear search by click id; returns null when no cell with that id was created.
     */
    private TagEditGridItem getGridItem(TagEditGridPojo.girdItemId id){
        for(TagEditGridItem item : gridItemViewList){
            if(item.getOnclickId() == id){
                return item;
            }
        }

        return null;
    }

    /**
     * The index must be a valid position in indicatorList, since ArrayList.get throws for anything
     * else.
     */
    private void setIndicatorStyle(boolean isCurrent,int index){
        ImageView img = indicatorList.get(index);
        if(img != null){
            img.setImageDrawable(isCurrent ? ContextCompat.getDrawable(this,R.drawable.icon_cercel_blue_light) : ContextCompat.getDrawable(this,R.drawable.icon_cercel_blue_gray));
        }
    }

    /**
     * A shadowed cell only shows a toast. printCount is ignored here, and editMode checks for
     * content before toggling. The remaining cases use the values of the last selected item.
     */
    private TagEditGridItem.OnClickEvent tagGridOnClickEvent = new TagEditGridItem.OnClickEvent() {
        @Override
        public void BtnOnClick(TagEditGridPojo.girdItemId id,boolean isShadow) {
            System.out.println("点击了：" + id);
            if(isShadow){
                ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_btn_not_clickable));
            }else{
                if (id == TagEditGridPojo.girdItemId.printCount){
                    return;
                }

                if(id == TagEditGridPojo.girdItemId.editMode){
                    if(tagListBuilder.getListData().size() < 1){
                        ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_noContent_notPreview));
                    }else{
                        changeEditMode();
                    }
                    return;
                }

                // Read once before the switch; the length, second-line, orientation and
                // super/subscript cases take their starting values from it.
                TagEditContentListItemPojo lastSelect = tagListBuilder.getLastSelectData();



                switch (id){
                    case length:
                        showLengthDialog(lastSelect.getLength());
                        break;
                    case repeat:
                        showNumInputDialog(NumInputDialogType_repeat,getString(R.string.editPage_input_repeat_def),1);
                        break;
                    case secondInput:
                        //总大小不得大于 4 行
                        if(tagListBuilder.getCurrentTextSize().getId() < 3){
                            // The second line is allowed only when the text size id is below 3, so
                            // id 2 opens the editor and id 3 shows the toast. The strings are
                            // passed swapped with isSecondEdit true, so the second line is the one
                            // being edited.
                            showInputDialog(false,lastSelect.getPrototypeString2(),true,lastSelect.getPrototypeString1(),lastSelect.getOrderType());
                        }else{
                            ToastUtils.normalToast(TagEditActivity.this,getString(R.string.toast_double_less_4));
                        }
                        break;
                    case textGravity:
                        break;
                    case textStyle:
                        break;
                    case bushing:
                        break;
                    case wordSpacing:
                        break;
                    case printOri:
                        showPrintOriDialog(lastSelect.getPrintOrientation().getBtnId());
                        break;
                    case order:
                        showOrderDialog();
                        break;
                    case supSub:
                        showSupSubDialog(lastSelect.getSupSub().getBtnId());
                        break;
                    case currentDevice:
                        gotoSetting();
                        break;
                    default:
                        return;
                }


            }
        }
    };

    /**
     * Toggles first, then refreshes the existing edit-mode cell and tells the builder. In preview
     * mode setEditModeData also hides the add button and forces single select.
     */
    private void changeEditMode(){
        editMode_isEdit = !editMode_isEdit;
        setEditModeData(false);
        tagListBuilder.changeEditMode(editMode_isEdit);
    }

    private final int RequestCode_NumberInput_repeat = 0;
    private final int RequestCode_NumberInput_printCount = 1;
    /**
     * The dialog and its callback are built once. setType is applied on every show, so the type,
     * starting number and hint always come from the latest caller, and onComplete routes by the
     * type it gets back.
     */
    private void showNumInputDialog(int type,String hint,int firstId){
        System.out.println("类型2：" + type);
        if(numInputDialog == null){

            numInputDialog = new NumInputDialog(this, new NumInputDialog.DialogEvent() {
                @Override
                public void onComplete(int type,int number) {
                    System.out.println("结果：" + number);
                    System.out.println("类型：" + type);
                    switch (type){
                        case NumInputDialogType_repeat:
                            // The repeat count goes to both the visible cell and the builder's
                            // selected items so that the two stay the same.
                            setRepeatData(number,false,false);
                            tagListBuilder.changeRepeat(number);
                            break;
                        case NumInputDialogType_printCount:
                            // The copy count is stored before the status query, so it is already
                            // in place when the printer's reply triggers the send.
                            tagListBuilder.changePrintCount(number);
                            checkPrintState();
                            break;

                    }
                }

                @Override
                public void onCancel() {
                }
            });

        }

        numInputDialog.setType(type,firstId,hint);
        numInputDialog.getDialog().show();
    }

    /**
     * Each print attempt gets a new toast dialog.
     */
    private void checkPrintState(){
        sendToastDialog = new SendToastDialog(this, new SendToastDialog.DialogEvent() {
            @Override
            public void onCancel() {

            }
        });

        // Marks that the next data packet from the printer should start the send; onBTActiveData
        // checks this flag.
        sendToastDialog.isNeedSend = true;
        sendToastDialog.getDialog().show();
        // Only a failure of this status query is reported; success waits for the printer's reply
        // through the Bluetooth listener rather than this callback.
        btHelper.getPoOrderUtils().getDeviceStatus(new OrderUtils.OrderEvent() {
            @Override
            public void onSendStart() {

            }

            @Override
            public void onSendFinish() {
                System.out.println("询问打印机状态命令传输完毕");
            }

            @Override
            public void onSendError() {
                mHandler.sendEmptyMessage(handler_tag_sendBTCodeError);
            }
        });
    }

    /**
     * The choices depend on the current bush type id, so the dialog is rebuilt each time to show
     * that type's list.
     */
    private void showBushingDialog(){
        bushingSelectDialog = new SingleSelectDialog(this, getString(R.string.editPage_drivepipe_standards), DataConfig.getBushByType(tagListBuilder.getCurrentBushType().getId()), new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData val) {
                changeBushingVal(val);
            }
        }).getDialog();

        bushingSelectDialog.show();
    }

    /**
     * While the init dialog is collecting data, the choice stays in that dialog until its
     * onComplete; otherwise it updates the builder and the grid cell at once.
     */
    private void changeBushingVal(DataConfig.ItemValueData data){
        if(tagInitDialog != null && tagInitDialog.isDialogGetData()){ //需要判断一下，是否在现在正在完成初始化
            tagInitDialog.setBushing(data);
        }else{
            tagListBuilder.setBushing(data);
            setBushingData(data,false,false);
        }

        // The id is saved under "bush" in both branches.
        int saveId = data.getId();
        System.out.println("debug 保存bush " + saveId);
        LocalStorageHelper.saveVal(this,"bush",saveId);
    }

    /**
     * Updates the builder and the word-spacing cell together, leaving the cell active.
     */
    private void changeWordSpacingVal(DataConfig.ItemValueData data){
        tagListBuilder.changeWordSpacingVal(data);
        setWordSpacingData(data,false,false);
    }

    /**
     * Built once. On every show it is seeded from the builder (text size, length, orientation) and
     * from storage (bush type, zoom). With is280 set, bush type 1 and zoom 0 are forced, and the
     * two pickers for them are disabled.
     */
    private void showTagInitDialog(){
        if(tagInitDialog == null){
            tagInitDialog = new TagInitDialog(this, new TagInitDialog.DialogEvent() {
                @Override
                public void onBushingOnClick() {
                    showBushingDialog();
                }

                @Override
                public void onTextSizeOnClick() {
                    showTextSize();
                }

                @Override
                public void onLengthOnClick(int length) {
                    showLengthDialog(length);
                }

                @Override
                public void onPrintOriOnClick(int printOri) {
                    showPrintOriDialog(printOri);
                }

                @Override
                public void onBushTypeOnClick() {
                    if(LocalStorageHelper.getIs280()) return; //禁用编辑初始化弹窗 281/280的操作指令
                    showBushTypeDialog();
                }

                @Override
                public void onScaleOnClick() {
                    if(LocalStorageHelper.getIs280()) return; //禁用编辑初始化弹窗 281/280的操作指令
                    showZoomScaleDialog();
                }

                @Override
                public void onComplete(DataConfig.ItemValueData bushing, DataConfig.ItemValueData textSize, int length, int printOri, int printCount, int zoomScale) {
                    // The builder receives all setup values in one call only when the user
                    // confirms; the pickers before that change only the dialog.
                    tagListBuilder.setInitSuccess(bushing,textSize,length,printOri,printCount,zoomScale);
                }

                @Override
                public void onCancel() {
                    // Leaving setup without confirming closes the editor.
                    TagEditActivity.this.finish();
                }

                @Override
                public void onPrintCountOnClick() {

                }
            });
        }

        System.out.println("debug 需要获取 ListBuilder 数据");
        boolean is280 = LocalStorageHelper.getIs280();
        tagInitDialog.setTextSize(tagListBuilder.getCurrentTextSize());
        tagInitDialog.setItemLength(tagListBuilder.getCurrentLength());
        tagInitDialog.setPrintOri(tagListBuilder.getCurrentPrintOri().getBtnId());
        tagInitDialog.setBushType(is280 ? 1 : LocalStorageHelper.get_bushType());
        tagInitDialog.setScale(is280 ? 0 : LocalStorageHelper.get_zoom());
        tagInitDialog.getDialog().show();
    }

    /**
     * Shows a bold "Aa" label; setBold over 0 to 2 covers both characters. The value line is the
     * spacing item's content.
     */
    private void setWordSpacingData(DataConfig.ItemValueData data,boolean isShadow,boolean isInit){
        SpannableString sp = new SpannableString("Aa");
        SpannableUtils.setBold(sp,0,2);

        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.wordSpacing,getString(R.string.editPage_settings_Space),sp,data.getContent());
        pojo.setOnSelect(isShadow);
        setPagerItemData(pojo,isInit);
    }

    private void setBushingData(DataConfig.ItemValueData data,boolean isShadow,boolean isInit){
    }

    private void setRepeatData(int repeatCount,boolean isShadow,boolean isInit){
        // The count is shown as text, so 3 becomes "3".
        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.repeat,getString(R.string.editPage_repeat),new SpannableString("Repeat"),new SpannableString(repeatCount + ""));
        pojo.setOnSelect(isShadow);
        setPagerItemData(pojo,isInit);
    }

    private void setPrintCountData(int count,boolean isShadow,boolean isInit){
        System.out.println("debug setPrintCountData count 的值：" + count);
        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.printCount,"打印份数",new SpannableString("Count"),new SpannableString(count + ""));
        pojo.setOnSelect(isShadow);
        setPagerItemData(pojo,isInit);
    }

    /**
     * Builds the order cell's two lines. With no type, both lines show the no-order text.
     * Otherwise the label is Num, A or a, and the range collapses when both ends match: "5" and
     * "5" give "5", while "1" and "10" give "1 -- 10". An unlisted type returns without touching
     * the cell.
     */
    private void setOrderData(OrderSettingActivity.OrderType orderType,String startOrder,String endOrder,boolean isShadow,boolean isInit){
        String orderText;
        String numText;
        System.out.println("debug startOrder：" + startOrder);
        if(orderType == OrderSettingActivity.OrderType.noType){
            orderText = ApplicationUtils.mContext.getString(R.string.editPage_no_order);
            numText = orderText;
        }else{
            switch (orderType){
                case numType:
                case numTypeZeroType:
                    orderText = "Num";
                    break;
                case AType:
                    orderText = "A";
                    break;
                case aType:
                    orderText = "a";
                    break;
                default:
                    return;
            }

            System.out.println("debug orderType: " + orderType);
            // startOrder must be non-null here, because equals is called on it for every typed
            // order.
            numText = startOrder.equals(endOrder) ? startOrder : (startOrder + " -- " + endOrder);
            System.out.println("debug startOrder: " + startOrder);
            System.out.println("debug endOrder: " + endOrder);

        }

        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.order,getString(R.string.editPage_order),new SpannableString(orderText),new SpannableString(numText));
        pojo.setOnSelect(isShadow);
        setPagerItemData(pojo,isInit);
    }

    private void setSecondLinesData(boolean isShadow,boolean isInit){
    }

    /**
     * The value text comes from TagInitDialog.getLengthString, so the grid and the init dialog
     * format lengths the same way.
     */
    private void setLengthData(int length,boolean isShadow,boolean isInit){
        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.length,"套管长度", R.drawable.icon_tagedit_double_arror,new SpannableString(TagInitDialog.getLengthString(this,length)));
        pojo.setOnSelect(isShadow);
        setPagerItemData(pojo,isInit);
    }

    /**
     * These setters change the passed object itself. Callers pass entries taken from DataConfig
     * lists, so the id and title set here stay on that shared list entry.
     */
    private void setSupSubData(TagEditGridPojo data,boolean isShadow,boolean isInit){
        data.setBtnItemId(TagEditGridPojo.girdItemId.supSub);
        data.setTitle(getString(R.string.editPage_settings_Space));
        data.setOnSelect(isShadow);
        setPagerItemData(data,isInit);
    }

    private void setTextStyleData(TagEditGridPojo data,boolean isShadow,boolean isInit){
        data.setBtnItemId(TagEditGridPojo.girdItemId.textStyle);
        data.setTitle(getString(R.string.editPage_settings_Frame));
        data.setOnSelect(isShadow);
        setPagerItemData(data,isInit);
    }

    private void setTextGravityData(TagEditGridPojo data,boolean isShadow,boolean isInit){
        data.setBtnItemId(TagEditGridPojo.girdItemId.textGravity);
        data.setTitle(getString(R.string.editPage_settings_Alignment));
        data.setOnSelect(isShadow);
        setPagerItemData(data,isInit);
    }

    private void setPrintOriData(TagEditGridPojo data,boolean isShadow,boolean isInit){
        System.out.println("打印方向更新：" + data.getBtnId());
        data.setBtnItemId(TagEditGridPojo.girdItemId.printOri);
        data.setTitle(getString(R.string.editPage_settings_Orientation));
        data.setOnSelect(isShadow);
        setPagerItemData(data,isInit);
    }

    /**
     * The cell text and the add button's visibility both follow editMode_isEdit; the button is
     * gone in preview mode.
     */
    private void setEditModeData(boolean isInit){
        String modeStr;
        String imgStr;
        if(editMode_isEdit){
            modeStr = getString(R.string.editPage_edit);
            imgStr = getString(R.string.editPage_edit_mode);
            addItemBtn.setVisibility(View.VISIBLE);
        }else{
            modeStr = getString(R.string.editPage_preview);
            imgStr = getString(R.string.editPage_preview_mode);
            addItemBtn.setVisibility(View.GONE);
            tagListBuilder.changeSelectMode(true); //切换到预览模式后，强制变更刷新为单选模式模式

        }

        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.editMode, getString(R.string.editPage_edit_preview), new SpannableString(modeStr),new SpannableString(imgStr));
        pojo.setOnSelect(false);
        setPagerItemData(pojo,isInit);
    }

    /**
     * The stored device type is used as an index into DataConfig.deviceList. Called again after
     * print settings return, so a device changed there shows up on this cell.
     */
    private void setCurrentSelectDevice(boolean isInit){
        int index = LocalStorageHelper.getDeviceType();

        DataConfig.ItemValueData data = DataConfig.deviceList.get(index);
        System.out.println("初始化选中设备为：" + data.getId());

        TagEditGridPojo pojo = new TagEditGridPojo(DataConfig.DC_personalId.no_id, TagEditGridPojo.girdItemId.currentDevice, getString(R.string.normal_use_device), new SpannableString(data.getDeviceVal()),new SpannableString(data.getContent()));
        pojo.setOnSelect(false);
        setPagerItemData(pojo,isInit);
    }

    /**
     * With isInit true, a new cell is created, wired to tagGridOnClickEvent and appended.
     * Otherwise the existing cell with the same id is reused, which requires initGrid to have
     * created it.
     */
    private void setPagerItemData(TagEditGridPojo data,boolean isInit){
        TagEditGridItem item;
        if(isInit){
            item = new TagEditGridItem(this);
            item.setOnclickId(data.getBtnItemId());
            item.setEvent(tagGridOnClickEvent);
            gridItemViewList.add(item);
        }else{
            item = GridViewPagerFragment.getGridItemByBtnId(gridItemViewList,data.getBtnItemId()); //不是初始化则获取已经存在的 item
        }

        // Data is set on the cell first, and setGridData then renders it into the cell's views.
        item.setData(data);
        GridViewPagerFragment.setGridData(this,item);
    }


    //不同类型的dialog弹窗
    private void showBushTypeDialog(){
        // A bush type choice changes which list showBushingDialog offers.
        singleSelectDialog = new SingleSelectDialog(this,  getString(R.string.editPage_initial_type_select), DataConfig.bushingType, new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData val) {
                changeBushType(val);
            }
        });

        singleSelectDialog.getDialog().show();
    }
    private void showZoomScaleDialog(){
        singleSelectDialog = new SingleSelectDialog(this,  getString(R.string.editPage_scale), DataConfig.zoomList, new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData val) {
                changeZoomScale(val);
            }
        });

        singleSelectDialog.getDialog().show();
    }

    /**
     * Applied to the tag being set up, so the bushing picker offers this type's list. Also saved,
     * so the next init dialog starts from this bush type unless is280 forces 1.
     */
    private void changeBushType(DataConfig.ItemValueData data){
        tagListBuilder.setCurrentBushType(data);
        tagInitDialog.setBushType(data.getId());
        LocalStorageHelper.save_bushType(data.getId());
    }

    /**
     * Only the init dialog and storage change here; the builder gets the zoom through the init
     * dialog's onComplete.
     */
    private void changeZoomScale(DataConfig.ItemValueData data){
        tagInitDialog.setScale(data.getId());
        LocalStorageHelper.save_zoom(data.getId());
    }

    /**
     * Built once and reused; the current length is set before every show.
     */
    private void showLengthDialog(int length){
        if(lengthSelectDialog == null){
            lengthSelectDialog = new  LengthSelectDialog(this, new LengthSelectDialog.ItemOnClickEvent() {
                @Override
                public void onSuccess(int length) {
                    System.out.println("选中长度：" + length);
                    changeLengthVal(length);
                }
            });
        }

        lengthSelectDialog.setLength(length);
        lengthSelectDialog.getDialog().show();
    }
    /**
     * The open init dialog takes priority, then the open new-item dialog, then the selected list
     * items. The value is saved under "length" in all three cases.
     */
    private void changeLengthVal(int length){
        //这里需要判断更改的是 item 的属性还是 initDialog 的属性，需要单独完成数据更新
        if(tagInitDialog != null && tagInitDialog.isDialogGetData()){ //需要判断一下，是否在现在正在完成初始化
            tagInitDialog.setItemLength(length);
        }else if(tagNewItemDialog != null && tagNewItemDialog.isDialogGetData()){
            tagNewItemDialog.setItemLength(length);
        }else{
            setLengthData(length,checkItemShadow(),false); //数据有效则非灰度数据显示
            tagListBuilder.changeLength(length);
        }

        // Stored even when only a dialog field changed.
        LocalStorageHelper.saveVal(this,"length",length);
    }
    private void showOrderDialog(){
        showOrderDialog(OrderInputDialog.SourceType.normal);
    }
    /**
     * One shared dialog whose source type is reset on every show. On completion, an open new-item
     * dialog receives the order. Otherwise the source decides: inputDialog caches the range and
     * reopens the text input, and normal applies it to the grid and builder.
     */
    private void showOrderDialog(OrderInputDialog.SourceType type){
        if(orderInputDialog == null){
            orderInputDialog = new OrderInputDialog(this, new OrderInputDialog.DialogEvent() {
                @Override
                public void onComplete(OrderSettingActivity.OrderType orderType, String startOrder, String endOrder, OrderInputDialog.SourceType orderSourceType) {
                    System.out.println("序号类型：" + orderType);
                    System.out.println("minVal：" + startOrder);
                    System.out.println("maxVal：" + endOrder);
                    System.out.println("sourceType：" + orderSourceType);


                    //插入弹窗
                    if(tagNewItemDialog != null && tagNewItemDialog.isDialogGetData()){
                        // The new-item dialog is checked first, regardless of the source type.
                        tagNewItemDialog.setInputOrder(orderType,startOrder,endOrder);
                    }else{
                        System.out.println("选择成功，现在是什么类型，showType：" + orderSourceType);
                        switch (orderSourceType){
                            case inputDialog:
                                // The order dialog is dismissed before the input dialog is shown
                                // again by orderDReturnInputD.
                                orderInputDialog.getDialog().dismiss();
                                inputOrderMinVal = startOrder;
                                inputOrderMaxVal = endOrder;
                                inputOrderType = orderType;
                                inputDialog.setOrderType(orderType);
                                orderDReturnInputD();
                                break;
                            case normal:
                                // Updates the cell and the builder's selected items with the same
                                // type and range.
                                setOrderData(orderType,startOrder,endOrder,false,false);
                                tagListBuilder.changeOrder(orderType,startOrder,endOrder);

                                break;
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling an order picked from the text input still returns to that input
                    // dialog, so the user does not lose the text being typed.
                    if(orderInputDialog.getCurrentSourceType() == OrderInputDialog.SourceType.inputDialog){
                        orderDReturnInputD();
                    }
                }
            });
        }
        orderInputDialog.setCurrentSourceType(type);

        orderInputDialog.getDialog().show();
    }

    /**
     * Shows the text input dialog again 300 ms later and raises its keyboard.
     */
    private void orderDReturnInputD(){
        // Handler() with no argument uses the calling thread's looper. Called from dialog
        // callbacks on the UI thread, the inner runOnUiThread then runs its body at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inputDialog.getDialog().show();
                        inputDialog.showInputDialogKeyBoard();
                    }
                });

            }
        },300);
    }

    /**
     * The builder and dialog are built once. The passed position is selected before each show so
     * that the highlight matches the caller's current orientation.
     */
    private void showPrintOriDialog(int position){
        System.out.println("本来的打印方向：" + position);
        if(printOriDialogBuilder == null){
            printOriDialogBuilder = new GridSelectDialogBuilder(DataConfig.printOriList);
        }

        if(printOriSelectDialog == null){
            printOriSelectDialog = new TagStyleGridBottomDialog(this,getString(R.string.editPage_settings_Orientation),printOriDialogBuilder.getListData(), new TagStyleGridBottomDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(int position) {
                    // A tap only moves the highlight; nothing is applied until onSelect.
                    printOriDialogBuilder.setSelectItem(position);
                    printOriSelectDialog.updateSelect();
                }

                @Override
                public void onSelect() {
                    System.out.println("当前选中：" + printOriDialogBuilder.getCurrentSelect());
                    // The selected index is turned back into the shared DataConfig.printOriList
                    // entry before it is applied.
                    changePrintOri(DataConfig.printOriList.get(printOriDialogBuilder.getCurrentSelect()));
                }
            });
        }
        System.out.println("test test position：" + position);
        printOriDialogBuilder.setSelectItem(position);
        printOriSelectDialog.updateSelect(); //当前选中项
        printOriSelectDialog.getDialog().show();
    }
    /**
     * Only the new-item dialog or the init dialog receive the value; the grid cell and the list
     * items are not changed here.
     */
    private void changePrintOri(TagEditGridPojo pojo){
        if(tagNewItemDialog != null && tagNewItemDialog.isDialogGetData()){
            tagNewItemDialog.setPrintOri(pojo);
        }else{
            tagInitDialog.setPrintOri(pojo.getBtnId());
        }

        // Saved under "printOrientation", which showTagNewItemDialog reads as its default with
        // fallback 0.
        LocalStorageHelper.saveVal(this,"printOrientation",pojo.getBtnId());
    }
    /**
     * Same routing as the other pickers. The saved "textStyle" id is read back by
     * showTagNewItemDialog with fallback 1.
     */
    private void changeTextStyle(TagEditGridPojo pojo){
        if(tagNewItemDialog != null && tagNewItemDialog.isDialogGetData()){
            tagNewItemDialog.setTextStyle(pojo);
        }else{
            setTextStyleData(pojo,checkItemShadow(),false);
            tagListBuilder.changeTextStyle(pojo);
        }

        LocalStorageHelper.saveVal(this,"textStyle",pojo.getBtnId());
    }

    /**
     * Same build-once pattern as showPrintOriDialog, with taps moving the highlight and onSelect
     * committing through changeSupSubVal.
     */
    private void showSupSubDialog(int position){
        System.out.println("showSupSubDialog position: " + position);
        if(supDialogBuilder == null){
            supDialogBuilder = new GridSelectDialogBuilder(DataConfig.supSubList);
        }

        if(supGridSelectDialog == null){
            supGridSelectDialog = new TagStyleGridBottomDialog(this,"上标下标",supDialogBuilder.getListData(), new TagStyleGridBottomDialog.ItemOnClickEvent() {
                @Override
                public void ItemOnClick(int position) {
                    System.out.println("下标点击：" + position);
                    supDialogBuilder.setSelectItem(position);
                    supGridSelectDialog.updateSelect();
                }

                @Override
                public void onSelect() {
                    System.out.println("当前选中 :" + supDialogBuilder.getCurrentSelect());
                    changeSupSubVal(DataConfig.supSubList.get(supDialogBuilder.getCurrentSelect()));
                }
            });
        }

        supDialogBuilder.setSelectItem(position);
        supGridSelectDialog.updateSelect();
        supGridSelectDialog.getDialog().show();
    }

    /**
     * Unlike the length, orientation and style pickers, this choice is not saved to storage.
     */
    private void changeSupSubVal(TagEditGridPojo pojo){
        if(tagNewItemDialog != null && tagNewItemDialog.isDialogGetData()){
            tagNewItemDialog.setSupSub(pojo);
        }else{
            setSupSubData(pojo,checkItemShadow(),false);
            tagListBuilder.changeSupSub(pojo);
        }
    }

    /**
     * A cell is shadowed when the current selection is not legal: single select checks the one
     * selected item, and multi select checks the whole group.
     */
    private boolean checkItemShadow(){
        return tagListBuilder.isSingleSelect() ? !tagListBuilder.getCurrentSingleSelectLegal() : !tagListBuilder.getCurrentMoreSelectLegal();
    }

    /**
     * Rebuilt on every call with the builder's current text size id, length, word spacing value,
     * and a zoom flag that is true only when the zoom id is 1.
     */
    private void showInputDialog(boolean isNew,String inputText,boolean isSecondEdit,String content2, OrderSettingActivity.OrderType inputType){
        inputDialog = new InputDialog(this,
                inputText, content2, tagListBuilder.getCurrentTextSize().getId(),
                inputType,
                tagListBuilder.getCurrentLength(),
                tagListBuilder.getCurrentWordSpace().getVal(),
                tagListBuilder.getCurrentZoomScale().getId() == 1,
                new InputDialog.DialogEvent() {
            @Override
            public void onComplete(String val, boolean hasChange, boolean hasChangeType) {
                System.out.println("输入内容：" + val);
                System.out.println("是否变更序号：" + hasChange);
                //设置到当前的选中项目
                if(isNew){
                    // New input becomes a new item; otherwise the selected item is updated, on its
                    // second line when isSecondEdit is true.
                    tagListBuilder.addContentItem(val);
                }else{
                    tagListBuilder.updateItem(val,isSecondEdit);
                }

                // hasChange means the order was touched during this input session. The cached
                // range from the order picker is then applied to both the cell and the builder.
                if(hasChange){

                    // If the order changed but its type did not, the type is reset to no order
                    // before it is applied.
                    if(!hasChangeType) inputOrderType = OrderSettingActivity.OrderType.noType;

                    setOrderData(inputOrderType,inputOrderMinVal,inputOrderMaxVal,false,false);
                    tagListBuilder.changeOrder(inputOrderType,inputOrderMinVal,inputOrderMaxVal);
                }
            }

            @Override
            public void onOrderBtnClick() {
                showOrderDialog(OrderInputDialog.SourceType.inputDialog);
            }

            @Override
            public void onCancel(EditText mContent) {

            }
        });

        inputDialog.getDialog().show();
    }

    /**
     * Starts a new item with empty text, repeat 1, and style and orientation taken from storage
     * (indices 1 and 0 when nothing was saved); size and length come from the builder.
     */
    public void showTagNewItemDialog(){
        SharedPreferences mPref = LocalStorageHelper.getStorage(this);
        int textStyle = mPref.getInt("textStyle",1);
        int printOri = mPref.getInt("printOrientation",0);

        //先加载缓存数据
        showTagNewItemDialog(true,"","",DataConfig.textStyleList.get(textStyle),tagListBuilder.getCurrentTextSize(),tagListBuilder.getCurrentLength(),1,DataConfig.printOriList.get(printOri));
    }

    /**
     * Built once. Every show rewrites all fields from the arguments, so nothing carries over from
     * the previous item.
     */
    private void showTagNewItemDialog(final boolean isNewCall,String content1,String content2,TagEditGridPojo textStyle,DataConfig.ItemValueData textSize,int length,int repeatCount,TagEditGridPojo printOri){
        if(tagNewItemDialog == null){
            tagNewItemDialog = new TagNewItemDialog(this, new TagNewItemDialog.DialogEvent() {
                @Override
                public void onTextStyleOnClick(int position) {
                }

                @Override
                public void onTextSizeOnClick() {

                }

                @Override
                public void onTextGravityOnClick(int position) {
                }

                @Override
                public void onContent1OnClick(String firstContent) {
                    // Request code 0 opens the content editor for the first line; onActivityResult
                    // uses the request code as the row index passed to setInputContent.
                    TagNewItemDialog.InputCheckData content = tagNewItemDialog.getInputCheckData();
                    Intent intent = new Intent(TagEditActivity.this, ContentInputActivity.class);
                    intent.putExtra("stringVal",firstContent);
                    intent.putExtra("textSizeIndex",content.textSizeIndex);
                    intent.putExtra("orderType",content.orderType);
                    intent.putExtra("length",content.length);
                    intent.putExtra("isZoom",false);
                    startActivityForResult(intent,0);
                }

                @Override
                public void onContent2OnClick(String secondContent) {
                    // Request code 1 opens it for the second line, so its result fills row 1.
                    TagNewItemDialog.InputCheckData content = tagNewItemDialog.getInputCheckData();
                    Intent intent = new Intent(TagEditActivity.this, ContentInputActivity.class);
                    intent.putExtra("stringVal",secondContent);
                    intent.putExtra("textSizeIndex",content.textSizeIndex);
                    intent.putExtra("orderType",content.orderType);
                    intent.putExtra("length",content.length);
                    intent.putExtra("isZoom",false);
                    startActivityForResult(intent,1);
                }

                @Override
                public void onSupSubOnClick(int position) {
                    showSupSubDialog(position);
                }

                @Override
                public void onOrderOnClick() {
                    showOrderDialog();
                }

                @Override
                public void onPrintOriOnClick(int position) {
                    showPrintOriDialog(position);
                }

                @Override
                public void onLengthOnClick(int length) {
                    showLengthDialog(length);
                }

               // The isNewCall parameter here hides the outer one, so the branch below follows the
               // value the dialog reports.
               @Override
                public void onComplete(boolean isNewCall, String firstContent,String secondContent, TagEditGridPojo supSub, TagEditGridPojo textStyle,DataConfig.ItemValueData textSize, OrderSettingActivity.OrderType orderType,String startOrder,String endOrder,int repeatCount, int length, TagEditGridPojo printOri) {
                    System.out.println("debug maxVal: " + endOrder);
                    int minVal;
                    int maxVal;


                    // Converts the order bounds to ints for the builder. No order, and any type
                    // not listed, gives 0 and 0.
                    switch (orderType){
                        case noType:
                            minVal = 0;
                            maxVal = 0;
                            break;
                        case aType:
                        case AType:
                            // Letter orders are converted with ByteUtils.StringToAsc_single, one
                            // bound at a time.
                            minVal = ByteUtils.StringToAsc_single(startOrder);
                            maxVal = ByteUtils.StringToAsc_single(endOrder);
                            break;
                        case numType:
                        case numTypeZeroType:
                            // Numeric orders are parsed as integers, so "001" becomes 1, and text
                            // that is not a number throws NumberFormatException.
                            minVal = Integer.parseInt(startOrder);
                            maxVal = Integer.parseInt(endOrder);
                            System.out.println("debug tempEndOrder: " + maxVal);
                            break;
                        default:
                            minVal = 0;
                            maxVal = 0;
                            break;

                    }

                    System.out.println("debug isNew: " + isNewCall);
                    //根据当前是否为新建调用该弹窗，做条目的弹窗数据的改变
                    if(isNewCall){
                        //新建，调用插入数据；有序号时在第一行末尾加序号标记 ①，序号才有位置显示和打印
                        if(orderType != OrderSettingActivity.OrderType.noType) firstContent = firstContent + DataConfig.orderMark;
                        tagListBuilder.addContentItem(firstContent,secondContent,textStyle,textSize,orderType,minVal,maxVal,length,repeatCount,printOri);
                    }else{
                        //更新
                        System.out.println("编辑更新数据");

                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        // Each field is set before show, so the dialog opens with exactly the caller's values.
        tagNewItemDialog.setIsNew(isNewCall);
        tagNewItemDialog.setInputContent(0,content1);
        tagNewItemDialog.setInputContent(1,content2);
        tagNewItemDialog.setTextSize(textSize);
        tagNewItemDialog.setItemLength(length);
        tagNewItemDialog.setRepeat(repeatCount);
        tagNewItemDialog.setTextStyle(textStyle);
        tagNewItemDialog.setPrintOri(printOri);
        // 上下标（新条目为"无"）与对齐方式也交给弹窗，其行点击时读取这两个值
        tagNewItemDialog.setSupSub(DataConfig.supSubList.get(1));
        tagNewItemDialog.setTextGravity(tagListBuilder.getCurrentTextGravity());

        tagNewItemDialog.getDialog().show();
    }

    //字号选择
    private void showTextSize(){
        // The size goes only to the init dialog and to storage under "textSize"; the builder gets
        // it through the init dialog's onComplete.
        singleSelectDialog = new SingleSelectDialog(this, getString(R.string.editPage_font_size), DataConfig.textSizeList, new SingleSelectDialog.ItemOnClickEvent() {
            @Override
            public void ItemOnClick(DataConfig.ItemValueData val) {
                tagInitDialog.setTextSize(val);
                LocalStorageHelper.saveVal(TagEditActivity.this,"textSize",val.getId());
            }
        });

        singleSelectDialog.getDialog().show();
    }
    /**
     * Results are routed by resultCode, not requestCode. A content result uses the request code as
     * the row index, and a print-settings result reapplies every setting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing string becomes an empty one, so the dialog row is always overwritten.
        if (resultCode == AppConfig.activity_resultid_contentInput && data != null){
            String stringVal = data.getStringExtra("stringVal");
            if(stringVal == null) stringVal = "";
            tagNewItemDialog.setInputContent(requestCode,stringVal);
        }else if(resultCode == AppConfig.activity_resultid_printSetting && data != null){
            // Returning from print settings always leaves the screen in edit mode.
            if(!editMode_isEdit){
                changeEditMode();
            }

            // The second argument is used when an extra is missing, for example bush index 1 and
            // text size index 2.
            int bushIndex = data.getIntExtra("bushIndex",1);
            int workSpaceIndex = data.getIntExtra("workSpaceIndex",0);
            int concentrationIndex = data.getIntExtra("concentrationIndex",7);
            int textGravityIndex = data.getIntExtra("textGravityIndex",1);
            // The length is passed on unchanged, including -2 when the extra is missing.
            int length = data.getIntExtra("key_length", -2);
            int textStyleIndex = data.getIntExtra("textStyleIndex",1);
            int printOriIndex = data.getIntExtra("printOriIndex",0);
            int textSizeIndex = data.getIntExtra("textSizeIndex",2);
            int cutIndex = data.getIntExtra("cutType",0);
            int bushType = data.getIntExtra("bushType",1);
            int zoomScale = data.getIntExtra("zoom",0);

            System.out.println("test5589 cutIndex: " + cutIndex);

            ArrayList<DataConfig.ItemValueData> bushingAll = DataConfig.getBushByType(bushType);
            // The bush index is clamped to the chosen type's list. For example, index 7 with 5
            // entries selects index 4.
            tagListBuilder.setBushing(bushingAll.get(Math.min(bushIndex,bushingAll.size() - 1)));
            tagListBuilder.changeWordSpacingVal(DataConfig.wordSpacingList.get(workSpaceIndex));
            tagListBuilder.setCurrentConcentration(DataConfig.concentrationList.get(concentrationIndex));
            tagListBuilder.changeTextGravity(DataConfig.textGravityList.get(textGravityIndex));
            tagListBuilder.changeLength(length);
            tagListBuilder.changeTextStyle(DataConfig.textStyleList.get(textStyleIndex));
            tagListBuilder.changePrintOri(DataConfig.printOriList.get(printOriIndex));
            tagListBuilder.changeTextSize(DataConfig.textSizeList.get(textSizeIndex));
            tagListBuilder.setCurrentCutMode(DataConfig.cutModeList.get(cutIndex));
            tagListBuilder.setCurrentBushType(DataConfig.bushingType.get(bushType));
            tagListBuilder.setCurrentZoomScale(DataConfig.zoomList.get(zoomScale));

            // Refreshes the device cell, because the device can be changed on the settings screen.
            setCurrentSelectDevice(false);//更新当前选中的设备

            // Called after all the setters above, so the builder refreshes once with the full new
            // settings.
            tagListBuilder.printSettingUpdate();


        }
    }

    /**
     * Runs when the printer has replied to the status query. It switches the toast dialog into
     * sendDataState, which onSendFinish requires, stores a history copy of the tag, and then sends
     * the commands.
     */
    private void handlerFunc_sendBTCode(){
        sendToastDialog.changeToSendData();
        tagListBuilder.setSaveModeHistory(true);
        dbHelper.addTag(tagListBuilder.getContentListPojo());
        tagListBuilder.sendBTCode(btHelper);

    }

    /**
     * Reached only through onSendFinish while the dialog was in sendDataState.
     */
    private void handlerFunc_sendComplete(){
        sendToastDialog.getDialog().dismiss();
        ToastUtils.normalToast(this,getString(R.string.toast_printing_start));
    }

    private void handlerFunc_sendError(){
        sendToastDialog.getDialog().dismiss();
        ToastUtils.normalToast(this,getString(R.string.toast_sending_error));
    }

    /**
     * The listener and the connect label are refreshed on every return, for example after
     * BluetoothSelectActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(btHelper != null && btStateListener != null){
            btHelper.setBTListener(this,btStateListener);
            btHelper.updateBTConnectText(connectBTBtn);
        }
    }

    /**
     * Message codes for mHandler: printer ready to send, transfer finished, and transfer or query
     * failed.
     */
    private final int handler_tag_checkPrintOK = 0;
    private final int handler_tag_sendBTCodeComplete = 1;
    private final int handler_tag_sendBTCodeError = 2;

    /**
     * Handler() with no argument binds to the looper of the thread that builds the activity.
     * Messages posted from Bluetooth callbacks therefore run their dialog work on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case handler_tag_checkPrintOK:
                    handlerFunc_sendBTCode();
                    break;
                case handler_tag_sendBTCodeComplete:
                    handlerFunc_sendComplete();
                    break;
                case handler_tag_sendBTCodeError:
                    handlerFunc_sendError();
                    break;

            }
        }
    };

    /**
     * Keeps the connect label in step with the link state and starts the send when the printer
     * answers.
     */
    private BlueTooth4p0_Service.BTStateListener btStateListener = new BlueTooth4p0_Service.BTStateListener() {
        @Override
        public void onBTConnectSuccess() {
            btHelper.updateBTConnectText(connectBTBtn);
        }

        @Override
        public void onBTDisconnect(boolean isInitiative) {
            // The label is refreshed for both kinds of disconnect; only a disconnect that was not
            // user-initiated also shows a toast.
            btHelper.updateBTConnectText(connectBTBtn);

            if(!isInitiative){ //不是主动断连，表明被动断开，需要提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.normalToast(TagEditActivity.this,getString(R.string.bt_toast_disconnect));
                    }
                });
            }
        }

        @Override
        public void onBTDeviceFound(BluetoothDevice device) {
            //发现设备

        }

        @Override
        public void onBTScanFinish() {

        }

        @Override
        public void onBTActiveData(byte[] data) {
            // Any data packet that arrives while isNeedSend is set starts the send, and the
            // packet's contents are not examined.
            if(sendToastDialog != null){
                //打印机状态返回后，如需发送则开始发送命令
                if(sendToastDialog.isNeedSend){
                    System.out.println("触发执行发送命令");
                    mHandler.sendEmptyMessage(handler_tag_checkPrintOK);
                }
            }

        }
    };
}
