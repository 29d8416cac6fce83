package com.selrelix.selrelix.tools.AppUIDataTools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.TagEditActivity;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.pojo.TagEditContentsItem;
import com.selrelix.selrelix.pojo.TagEditGridPojo;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.OrderUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StringFilter.RegularExpressionHelper;
import com.selrelix.selrelix.tools.System.ByteUtils;
import com.selrelix.selrelix.tools.ToastUtils;

import java.util.ArrayList;

public class TagEditActivity_TagListBuilder {
    private int currentLength;

    public interface TagListBuilderEvent {
        void onItemSelect(TagEditContentListItemPojo listData);

        void onItemEdit(TagEditContentListItemPojo listData);
    }

    private boolean saveMode_isHistory = false;
    private int currentSelect = -1;
    private ArrayList<Integer> currentSelectByMore = new ArrayList<>();
    private ArrayList<Integer> currentSelectByMoreDel;
    private boolean isSingleSelect = true;
    private OrderUtils.OrderEvent orderEvent = null;
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("数据变更：" + msg.what);
        }
    };
    private Context context;
    private ViewGroup rootView;
    private LinearLayout selectsGroup;
    private LinearLayout selectsGroup_closeBtn;
    private LinearLayout selectsGroup_removeBtn;
    private ArrayList<TagEditContentListItemPojo> listData;
    private ListTagPojo contentListPojo;
    private DataConfig.ItemValueData currentBush;
    private DataConfig.ItemValueData currentTextSize;
    private DataConfig.ItemValueData currentWordSpace;
    private TagEditGridPojo currentTextGravity;
    private TagEditGridPojo currentTextStyle;
    private TagEditGridPojo currentOrientation;
    private DataConfig.ItemValueData currentConcentration;
    private DataConfig.ItemValueData currentBushType;
    private DataConfig.ItemValueData currentCutMode;
    private DataConfig.ItemValueData currentZoomScale;
    private TagListBuilderEvent event;
    private int currentPrintCount = 1;
    private boolean isNewTag;
    private boolean isEditMode = true;

    public TagEditActivity_TagListBuilder(Context context, boolean isNewTag, ViewGroup rootView, TagListBuilderEvent event) {
        this.rootView = rootView;
        this.context = context;
        this.event = event;
        this.isNewTag = isNewTag;
        Activity activity = AppUtils.findActivity(context);
        this.selectsGroup = activity.findViewById(R.id.selectsGroup);
        this.selectsGroup_closeBtn = activity.findViewById(R.id.selectsGroup_closeBtn);
        this.selectsGroup_removeBtn = activity.findViewById(R.id.selectsGroup_removeBtn);
        if (isNewTag) {
            this.contentListPojo = new ListTagPojo();
            this.listData = new ArrayList<>();
            initData();
        }else {
            this.contentListPojo = TagEditActivity.SendListTagPojo;
            initTagData();
        }
        this.selectsGroup_closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectMode(true);
            }
        });
        this.selectsGroup_removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDownList();
                currentSelectByMoreDel = new ArrayList<>(currentSelectByMore);
                System.out.println("currentSelectByMoreDel : " + currentSelectByMoreDel.size());
                System.out.println("currentSelectByMore : " + currentSelectByMore.size());
                for (int i = 0; i < currentSelectByMore.size(); i++) {
                    System.out.println("currentSelectByMore " + i + " 值: " + currentSelectByMore.get(i));
                }
                for (int i = 0; i < currentSelectByMoreDel.size(); i++) {
                    System.out.println("currentSelectByMoreDel " + i + " 值: " + currentSelectByMoreDel.get(i));
                }

                for (Integer position : currentSelectByMoreDel) {
                    System.out.println("currentSelectByMoreDel position: " + position);
                    rootView.removeViewAt(position);
                    listData.remove((int) position);
                    currentSelectByMore.remove(position);
                    System.out.println("currentSelectByMoreDel : " + currentSelectByMoreDel.size());
                    System.out.println("currentSelectByMore : " + currentSelectByMore.size());
                }


                currentSelect = -1;
                gridUpdate();
                currentSelectByMoreDel.clear();
                currentSelectByMoreDel = null;
            }
        });
        setView();
    }

    public TagEditActivity_TagListBuilder(Context context, ViewGroup rootView, ListTagPojo contentListPojo) {
        this.context = context;
        this.rootView = rootView;
        this.contentListPojo = contentListPojo;
        initTagData();
        setView();
    }

    private void initTagData() {
        ArrayList<TagEditContentListItemPojo> temp = contentListPojo.getItemList();
        listData = temp == null ? new ArrayList<>() : temp;
        currentBush = contentListPojo.getBushing();
        currentTextSize = contentListPojo.getTextSize();
        currentWordSpace = contentListPojo.getTextSpace();
        currentTextGravity = contentListPojo.getTextGravity();
        currentConcentration = contentListPojo.getConcentration();
        currentBushType = contentListPojo.getBushType();
        currentCutMode = contentListPojo.getCutMode();
        currentZoomScale = contentListPojo.getZoom();
        System.out.println("listData 是否为空：" + (listData == null));
        if (listData.size() > 0) {
            TagEditContentListItemPojo newData = listData.get(0);
            currentTextStyle = newData.getTextStyle();
            System.out.println("currentTextStyle 值 : " + currentTextStyle.getPersonalId());
            currentOrientation = newData.getPrintOrientation();
            currentLength = newData.getLength();
            currentTextSize = newData.getTextSize();
        }
    }

    private void initData() {
        System.out.println("debug ListBuilder 初始化数据");
        SharedPreferences pref = LocalStorageHelper.getStorage(context);
        if (isNewTag) {
            currentBushType = DataConfig.bushingType.get(LocalStorageHelper.get_bushType());
            currentZoomScale = DataConfig.zoomList.get(LocalStorageHelper.get_zoom());
            currentCutMode = DataConfig.cutModeList.get(LocalStorageHelper.get_cut());
            int tempIndex = pref.getInt("bush", 1);
            System.out.println("debug bushInit 初始化数据：" + tempIndex);
            ArrayList<DataConfig.ItemValueData> temp = DataConfig.getBushByType(currentBushType.getId());
            currentBush = temp.get(Math.min(temp.size() - 1, tempIndex));
            tempIndex = pref.getInt("textSize", 2);
            currentTextSize = DataConfig.textSizeList.get(tempIndex);
            tempIndex = pref.getInt("workSpace", 0);
            currentWordSpace = DataConfig.wordSpacingList.get(tempIndex);
            tempIndex = pref.getInt("textGravity", 1);
            currentTextGravity = DataConfig.textGravityList.get(tempIndex);
            tempIndex = pref.getInt("concentration", 7);
            currentConcentration = DataConfig.concentrationList.get(tempIndex);
            tempIndex = pref.getInt("textStyle", 1);
            currentTextStyle = DataConfig.textStyleList.get(tempIndex);
            tempIndex = pref.getInt("printOrientation", 0);
            currentOrientation = DataConfig.printOriList.get(tempIndex);
            currentLength = pref.getInt("length", -2);
        }
    }

    private byte getTextGravityCode() {
        return currentTextGravity.getBtnId() == 0 ? (byte) 1 : (byte) 0;
    }

    private void setView() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                addContentItem(i);
            }
        }
    }

    public ArrayList<TagEditContentListItemPojo> getListData() {
        return listData;
    }

    private void doSave() {
        contentListPojo.setBushing(currentBush);
        contentListPojo.setTextSize(currentTextSize);
        contentListPojo.setTextGravity(currentTextGravity);
        contentListPojo.setTextSpace(currentWordSpace);
        contentListPojo.setExecuted(saveMode_isHistory);
        contentListPojo.setItemList(listData);
        System.out.println("准备保存 材料：" + currentBushType.getId());
        System.out.println("准备保存 zoom：" + currentZoomScale.getId());
        System.out.println("准备保存 cut：" + currentCutMode.getId());
        contentListPojo.setBushType(currentBushType);
        contentListPojo.setZoom(currentZoomScale);
        contentListPojo.setCutMode(currentCutMode);
    }

    //多选下标按从大到小排列，便于从后往前删除
    private void doDownList() {
        ArrayList<Integer> sorted = new ArrayList<>();
        for (int x : currentSelectByMore) {
            if (sorted.size() < 1) {
                sorted.add(x);
                continue;
            }
            for (int i = 0; i < sorted.size(); i++) {
                if (x > sorted.get(i)) {
                    int smaller = sorted.get(i);
                    sorted.set(i, x);
                    x = smaller;
                }
            }
            sorted.add(x);
        }
        currentSelectByMore = sorted;
    }

    public ListTagPojo getContentListPojo() {
        doSave();
        contentListPojo.setItemList(listData);
        return contentListPojo;
    }

    private void gridUpdate() {
        if (event != null) {
            if (isSingleSelect) {
                TagEditContentListItemPojo newData = currentSelect > -1 ? listData.get(currentSelect) : null;
                event.onItemSelect(newData);
            } else {
                int finalSelect = currentSelectByMore.size() > 0 ? currentSelectByMore.get(currentSelectByMore.size() - 1) : -1;
                TagEditContentListItemPojo newData = finalSelect > -1 ? listData.get(finalSelect) : null;
                event.onItemSelect(newData);
            }
        }
    }

    private int minusGetIndex(View view) {
        View minusView = (View) view.getParent();
        return rootView.indexOfChild((View) minusView.getParent());
    }

    private View getChildLayout(int position) {
        return ((ViewGroup) rootView.getChildAt(position)).getChildAt(0);
    }

    private TagEditContentsItem newItem(boolean unMask, int position) {
        return newItem(unMask, listData.get(position));
    }

    private TagEditContentsItem newItem(boolean unMask, TagEditContentListItemPojo itemData) {
        TagEditContentsItem newItem = new TagEditContentsItem(context);
        if (unMask && event != null) {
            newItem.setTouch();
            newItem.setItemOnClick(new TagEditContentsItem.ItemOnClickEvent() {
                @Override
                public void onSingleClick(View v) {
                    int position = rootView.indexOfChild(v);
                    System.out.println("单击 position:" + position);
                    System.out.println("isSingleSelect :" + isSingleSelect);
                    updateSelect(position);
                }

                @Override
                public void onLongClick(View v) {
                    System.out.println("长按");
                    if (isSingleSelect) {
                        currentSelectByMore.clear();
                        selectsGroup.setVisibility(View.VISIBLE);
                        isSingleSelect = false;
                        setItemLight(currentSelect, false);
                    }
                    changeMoreSelect(rootView.indexOfChild(v));
                    gridUpdate();
                }
            });
        }
        changeItemVal(unMask, newItem, itemData);
        return newItem;
    }

    private void changeItemVal(boolean unMask, TagEditContentsItem newItem, TagEditContentListItemPojo itemData) {
        newItem.getContentTV().setTextSize(itemData.getTextSize().getVal());
        newItem.getContentTV2().setTextSize(itemData.getTextSize().getVal());
        LinearLayout.LayoutParams tempLayout = (LinearLayout.LayoutParams) newItem.getTextGroup2().getLayoutParams();
        if (currentTextGravity.getPersonalId() == DataConfig.DC_personalId.textGravity_left) {
            tempLayout.gravity = Gravity.LEFT;
        } else {
            tempLayout.gravity = Gravity.CENTER;
        }
        newItem.getTextGroup2().setLayoutParams(tempLayout);
        if (itemData.getTextStyle().getPersonalId() == DataConfig.DC_personalId.textStyle_border) {
            newItem.getTextGroup().setBackgroundResource(R.drawable.tag_edit_item_bg);
        } else if (itemData.getTextStyle().getPersonalId() == DataConfig.DC_personalId.textStyle_btm_line) {
            newItem.getTextGroup().setBackgroundResource(R.drawable.icon_bottom_line);
        } else {
            newItem.getTextGroup().setBackgroundResource(0);
        }
        newItem.setLength(itemData.getLength());
        if (itemData.getOrderType() != OrderSettingActivity.OrderType.noType && unMask) {
            newItem.getOrderTipsView().setVisibility(View.VISIBLE);
            newItem.getOrderTipsView().setText(itemData.getOrderStr());
        } else {
            newItem.getOrderTipsView().setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tempParams.rightMargin = AppUtils.Dp2Px(context, 1f);
        newItem.setLayoutParams(tempParams);
        newItem.getContentTV().setLetterSpacing(currentWordSpace.getFloatVal());
        newItem.getContentTV2().setLetterSpacing(currentWordSpace.getFloatVal());
        itemData.doSpan(unMask);
        if (itemData.getPrototypeString2().length() > 0) {
            newItem.showContent2(true);
        } else {
            newItem.showContent2(false);
        }
        newItem.getContentTV2().setText(itemData.getContentString2());
        if (itemData.getPrintOrientation().getPersonalId() == DataConfig.DC_personalId.printOri_vertical) {
            newItem.getPrintOriBG().setVisibility(View.VISIBLE);
        } else {
            newItem.getPrintOriBG().setVisibility(View.GONE);
        }
        newItem.getContentTV().setText(itemData.getContentString1());
    }

    private void updateSelect(int position) {
        if (isSingleSelect) {
            setSelected(position);
        } else {
            changeMoreSelect(position);
        }
    }


    private void setSelected(int position) {
        if (position > -1 && position == currentSelect) {
            System.out.println("触发编辑");
            event.onItemEdit(listData.get(position));
        }
        setItemLight(currentSelect, false);
        currentSelect = position;
        setItemLight(currentSelect, true);
        gridUpdate();
    }

    private void setItemLight(int position, boolean isLight) {
        if (position < 0 || position >= listData.size() || event == null) {
            return;
        }
        Drawable background;
        if (isLight) {
            background = ContextCompat.getDrawable(context, R.drawable.bg_contents_item_select);
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.bg_contents_item);
        }
        getChildLayout(position).setBackground(background);

    }

    private void setAllMoreSelectUnLight() {
        for (int position : currentSelectByMore) {
            setItemLight(position, false);
        }
        currentSelect = -1;
        currentSelectByMore.clear();
    }

    public void setInitSuccess(DataConfig.ItemValueData bush, DataConfig.ItemValueData textSize, int length, int orientation, int printCount, int zoomSetting) {
        currentTextSize = textSize;
        currentLength = length;
        currentPrintCount = printCount;
        currentOrientation = DataConfig.printOriList.get(orientation);
        currentZoomScale = DataConfig.zoomList.get(zoomSetting);
        setBushing(bush);
    }

    public void setBushing(DataConfig.ItemValueData currentBush) {
        this.currentBush = currentBush;
    }

    public void setOrderEvent(OrderUtils.OrderEvent orderEvent) {
        this.orderEvent = orderEvent;
    }

    public void printSettingUpdate() {

    }

    public DataConfig.ItemValueData getCurrentZoomScale() {
        return currentZoomScale;
    }

    public void setCurrentZoomScale(DataConfig.ItemValueData setting) {
        currentZoomScale = setting;
    }

    public DataConfig.ItemValueData getCurrentBushType() {
        return currentBushType;
    }

    public void setCurrentBushType(DataConfig.ItemValueData currentBushType) {
        this.currentBushType = currentBushType;
    }

    public DataConfig.ItemValueData getCurrentCutMode() {
        return currentCutMode;
    }

    public void setCurrentCutMode(DataConfig.ItemValueData currentCutMode) {
        this.currentCutMode = currentCutMode;
    }

    public DataConfig.ItemValueData getCurrentBush() {
        return currentBush;
    }

    public DataConfig.ItemValueData getCurrentWordSpace() {
        return currentWordSpace;
    }

    public TagEditGridPojo getCurrentTextGravity() {
        return currentTextGravity;
    }

    public void setCurrentConcentration(DataConfig.ItemValueData concentration) {
        this.currentConcentration = concentration;
    }

    public TagEditGridPojo getCurrentTextStyle() {
        return currentTextStyle;
    }

    public DataConfig.ItemValueData getCurrentConcentration() {
        return currentConcentration;
    }

    public DataConfig.ItemValueData getCurrentTextSize() {
        return currentTextSize;
    }

    public int getCurrentLength() {
        return currentLength;
    }

    public TagEditGridPojo getCurrentPrintOri() {
        return currentOrientation;
    }

    public boolean getCurrentSingleSelectLegal() {
        if (currentSelect > -1 && currentSelect < listData.size()) {
            return true;
        }
        return false;
    }

    public boolean getCurrentMoreSelectLegal() {
        if (currentSelectByMore.size() > 0) {
            return true;
        }
        return false;
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    public TagEditContentListItemPojo getLastSelectData() {
        if (currentSelect < 0) {
            return null;
        }
        return listData.get(currentSelect);
    }

    public boolean isSingleSelect() {
        return isSingleSelect;
    }

    public void changeSelectMode(boolean toSingleSelect) {
        if (toSingleSelect) {
            selectsGroup.setVisibility(View.GONE);
            isSingleSelect = true;
            setAllMoreSelectUnLight();
            gridUpdate();
        }
    }

    public void addContentItem(String value1) {
        addContentItem(value1, "", currentTextStyle, currentTextSize, OrderSettingActivity.OrderType.noType, 0, 0, currentLength, 1, currentOrientation);
    }

    public void addContentItem(String value1, String value2, TagEditGridPojo style, DataConfig.ItemValueData textSize, OrderSettingActivity.OrderType orderType, int firstOrder, int lastOrder, int length, int repeat, TagEditGridPojo orientation) {
        TagEditContentListItemPojo item = new TagEditContentListItemPojo(value1, value2, style, textSize, orderType, firstOrder, lastOrder, length, repeat, orientation);
        listData.add(item);
        addContentItem(listData.size() - 1);
    }

    private void addContentItem(int position) {
        TagEditContentsItem item = newItem(true, position);
        rootView.addView(item, position, item.getLayoutParams());
        updateSelect(position);
    }

    private void addContentItem(boolean unMask, TagEditContentListItemPojo itemData) {
        TagEditContentsItem item = newItem(unMask, itemData);
        int position = rootView.getChildCount() - 1;
        rootView.addView(item, position, item.getLayoutParams());
        if (unMask) {
            updateSelect(position);
        }
    }

    private void addPreviewContentItem(TagEditContentListItemPojo itemData) {
        int startOrder = 0;
        int lastOrder = 0;
        for (int i = 0; i < itemData.getRepeatCount(); i++) {
            if (itemData.getOrderType() == OrderSettingActivity.OrderType.noType) {
                startOrder = 1;
                lastOrder = 1;
            } else {
                startOrder = itemData.getStartOrder();
                lastOrder = itemData.getEndOrder();
            }
            for (int x = startOrder; x <= lastOrder; x++) {
                itemData.setOrder(x);
                addContentItem(false, itemData);
            }
        }
    }

    public void updateItem(String value, boolean isSecondLine) {
        changeItemDataGetReady();
        for (int i : currentSelectByMore) {
            TagEditContentListItemPojo newData = listData.get(i);
            if (isSecondLine) {
                newData.setPrototypeString2(value);
            } else {
                newData.setPrototypeString1(value);
            }
            updateItemVal(i, newData.getPrototypeString1(), newData.getPrototypeString2(), newData.getTextStyle(), newData.getTextSize(), newData.getOrderType(), newData.getStartOrder(), newData.getEndOrder(), newData.getLength(), newData.getRepeatCount(), newData.getPrintOrientation());
        }
        event.onItemSelect(listData.get(currentSelect));
    }

    private void updateItemVal(int position, String value, String value2, TagEditGridPojo style, DataConfig.ItemValueData textSize, OrderSettingActivity.OrderType orderType, int firstOrder, int lastOrder, int length, int repeatCount, TagEditGridPojo orientation) {
        TagEditContentListItemPojo newData = listData.get(position);
        newData.setPrototypeString1(value);
        newData.setPrototypeString2(value2);
        newData.setRepeatCount(repeatCount);
        newData.setOrderType(orderType, firstOrder, lastOrder);
        newData.setPrintOrientation(orientation);
        newData.setTextStyle(style);
        newData.setTextSize(textSize);
        newData.setLength(length);
        changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(position), newData);
    }

    private void changeMoreSelect(int position) {
        if (currentSelectByMore.contains(position)) {
            currentSelectByMore.remove((Integer) position);
            setItemLight(position, false);
            currentSelect = currentSelectByMore.size() > 0 ? currentSelectByMore.get(currentSelectByMore.size() - 1) : -1;
        } else {
            currentSelectByMore.add(position);
            setItemLight(position, true);
            currentSelect = position;
        }
        gridUpdate();
    }

    public Boolean checkHasDoubleLine() {
        for (TagEditContentListItemPojo data : listData) {
            if (data.checkContent2()) {
                return true;
            }
        }
        return false;
    }

    public void changeWordSpacingVal(DataConfig.ItemValueData value) {
        currentWordSpace = value;
        for (int i = 0; i < rootView.getChildCount() - 1; i++) {
            TagEditContentsItem itemView = (TagEditContentsItem) rootView.getChildAt(i);
            itemView.getContentTV().setLetterSpacing(value.getFloatVal());
            itemView.getContentTV2().setLetterSpacing(value.getFloatVal());
        }
    }

    public void setSaveModeHistory(boolean isHistory) {
        saveMode_isHistory = isHistory;
    }

    private void changeItemDataGetReady() {
        if (isSingleSelect) {
            currentSelectByMore.clear();
            currentSelectByMore.add(currentSelect);
        }
    }

    private void checkTextInputToast(TagEditContentListItemPojo data) {
        if (!checkTextInput(data)) {
            ToastUtils.normalToast(context, context.getString(R.string.toast_font_quantity_out_limit), true);
        }
    }

    private boolean checkTextInput(TagEditContentListItemPojo data) {
        boolean check = ContentInputActivity.checkContentLength(data.getContentString1().toString(), data.getTextSize().getId(), data.getOrderType(), data.getLength(), currentWordSpace.getVal(), false);
        boolean check2 = ContentInputActivity.checkContentLength(data.getContentString2().toString(), data.getTextSize().getId(), data.getOrderType(), data.getLength(), currentWordSpace.getVal(), false);
        return check && check2;
    }

    public void changeTextSize(DataConfig.ItemValueData textSize) {
        currentTextSize = textSize;
        changeItemDataGetReady();
        for (int position = 0; position < listData.size(); position++) {
            listData.get(position).setTextSize(textSize);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(position), listData.get(position));
        }
    }

    public void changeLength(int length) {
        currentLength = length;
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setLength(length);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(i), listData.get(i));
        }
    }

    public void changePrintCount(int count) {
        currentPrintCount = count;
    }

    public void changeRepeat(int count) {
        changeItemDataGetReady();
        for (int i : currentSelectByMore) {
            listData.get(i).setRepeatCount(count);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(i), listData.get(i));
        }
    }

    public void changePrintOri(TagEditGridPojo orientation) {
        currentOrientation = orientation;
        changeItemDataGetReady();
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setPrintOrientation(orientation);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(i), listData.get(i));
        }
    }

    public void changeSupSub(TagEditGridPojo style) {
        changeItemDataGetReady();
        for (int i : currentSelectByMore) {
            listData.get(i).setSupSub(style);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(i), listData.get(i));
        }
    }

    public void changeTextStyle(TagEditGridPojo style) {
        changeItemDataGetReady();
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setTextStyle(style);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(i), listData.get(i));
        }
        currentTextStyle = style;
    }

    public void changeTextGravity(TagEditGridPojo gravity) {
        currentTextGravity = gravity;
        changeItemDataGetReady();
        for (int i = 0; i < listData.size(); i++) {
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(i), listData.get(i));
        }
    }

    public void changeOrder(OrderSettingActivity.OrderType type, String firstOrder, String lastOrder) {
        int firstOrderInt = 0, lastOrderInt = 0;
        switch (type) {
            case aType: //a的类型
                firstOrderInt = ByteUtils.StringToAsc_single(firstOrder);
                lastOrderInt = ByteUtils.StringToAsc_single(lastOrder);
                break;
            case AType: //A的类型
                firstOrderInt = ByteUtils.StringToAsc_single(firstOrder);
                lastOrderInt = ByteUtils.StringToAsc_single(lastOrder);
                break;
            case numType: //数字
                firstOrderInt = Integer.parseInt(firstOrder);
                lastOrderInt = Integer.parseInt(lastOrder);
                break;
            case numTypeZeroType: //数字0类型
                firstOrderInt = Integer.parseInt(firstOrder);
                lastOrderInt = Integer.parseInt(lastOrder);
                break;
        }
        changeItemDataGetReady();
        for (int position : currentSelectByMore) {
            listData.get(position).setOrderType(type, firstOrderInt, lastOrderInt);
            changeItemVal(isEditMode, (TagEditContentsItem) rootView.getChildAt(position), listData.get(position));
        }
    }

    public void changeEditMode(boolean isEdit) {
        System.out.println("debug isEdit: " + isEdit);
        isEditMode = isEdit;
        int delCount = 0;
        if (isEdit) {
            for (TagEditContentListItemPojo itemData : listData) {
                delCount += itemData.getRepeatCount() * (itemData.getOrderCount());
            }
        } else {
            delCount = listData.size();
        }
        System.out.println("debug delCount: " + delCount);
        if (delCount > 0) {
            rootView.removeViews(0, delCount);
        }
        showItem(isEdit);
        updateSelect(-1);
    }

    private void showItem(boolean isEdit) {
        for (TagEditContentListItemPojo itemData : listData) {
            if (isEdit) {
                addContentItem(true, itemData);
            } else {
                addPreviewContentItem(itemData);
            }
        }
    }

    public void sendBTCode(BlueTooth4p0_Helper btHelper) {
        ArrayList<Byte> bytesList = createBTCode();
        System.out.println("数组数据长度：" + bytesList.size());
        byte bytesArr[] = new byte[bytesList.size()];
        int i = 0;
        for (Byte b : bytesList) {
            bytesArr[i++] = b;
        }
        int lengthHigh = bytesArr.length / 256;
        int lengthLow = bytesArr.length % 256;
        bytesArr[2] = ByteUtils.intToByte(lengthHigh);
        bytesArr[3] = ByteUtils.intToByte(lengthLow);
        System.out.println("bytes长度 length1：" + lengthHigh);
        System.out.println("bytes长度 length2：" + lengthLow);
        System.out.println("发送数据总长度 length：" + bytesArr.length);
        btHelper.getPoOrderUtils().sendOrder(bytesArr, orderEvent);
        System.out.println("发送数据总长度 hex：" + ByteUtils.bytesToHexFun(bytesArr));
        doSave();
    }

    public ArrayList<Byte> createBTCode() {
        ArrayList<Byte> bytesList = new ArrayList<>();
        System.out.println("字距间隔值：" + currentWordSpace.getVal());
        //组包 系统默认状态 帧头
        bytesList.add((byte) 0x02);
        bytesList.add((byte) 0x41);
        bytesList.add((byte) 0x00);
        bytesList.add((byte) 0x00);
        //打印份数
        bytesList.add(ByteUtils.intToByte(currentPrintCount));
        //切纸模式
        bytesList.add((byte) currentCutMode.getVal());
        //浓度
        int concentration = currentConcentration.getVal();
        concentration = concentration >= 10 ? concentration + 7 : concentration;
        bytesList.add(ByteUtils.intToByte(concentration));
        //字间间隔
        bytesList.add(ByteUtils.intToByte(currentWordSpace.getVal()));
        //字体对齐
        bytesList.add(getTextGravityCode());
        SharedPreferences pref = LocalStorageHelper.getStorage(context);
        float bushSetting = 0f, printUpDownSetting = 0f;

        try {
            bushSetting = pref.getFloat("bushSetting", 0f);
            printUpDownSetting = pref.getFloat("printUpDownSetting", 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int printLeftRightSetting = LocalStorageHelper.getIs280() ? LocalStorageHelper.get_printLeftRightSetting() : LocalStorageHelper.get_printLeftRightSetting_320();
        int bush = (int) (bushSetting + 20f);
        int upDown = (int) (printUpDownSetting * 10f + 30f);
        int leftRight = printLeftRightSetting;
        bytesList.add((byte) (leftRight / 256));
        bytesList.add((byte) (leftRight % 256));
        bytesList.add((byte) (bush));
        bytesList.add((byte) (upDown));

        System.out.println("左右打印 值：" + leftRight);
        System.out.println("上下打印 值：" + upDown);


        for (TagEditContentListItemPojo data : listData) {
            bytesList.add(data.hasSupSub());
            bytesList.add(data.hasOrder());
            bytesList.add(data.hasNumOrder());
            bytesList.add(data.hasZeroNumOrder());
            bytesList.add(data.has_AOrder());
            bytesList.add(data.has_aOrder());
            //有无双行
            System.out.println("双行下标: " + bytesList.size());
            bytesList.add(ByteUtils.boolToByte(data.checkContent2()));
            //有无上下标
            bytesList.add(data.hasSupSub());
            bytesList.add(data.hasSup());
            bytesList.add(data.hasSub());
            System.out.println("上标数量：" + data.hasSup());
            System.out.println("下标数量：" + data.hasSub());
            System.out.println("和：" + (byte) (data.hasSup() + data.hasSub()));
            //段长是否为自动
            bytesList.add((byte) (data.getLengthCode() == 0 ? 1 : 0));
            bytesList.add((byte) 0);
            //有无中文
            bytesList.add(data.has_Chinese());
            //字体样式
            bytesList.add(data.getTextStyleByte());
            //字体文件坐标
            bytesList.addAll(ByteUtils.getStringAreaCode(currentBushType.getDeviceVal()));
            bytesList.add((byte) 0);
            //段长编码
            String lengthText = data.getLengthCode() == 0 ? "Au" : data.getLengthCode() + "";
            byte[] lengthBytes = lengthText.getBytes();
            System.out.println("段长字符串：" + lengthText + "，长度：" + lengthBytes.length);
            for (int i = 0; i < 4; i++) {
                if (i < lengthBytes.length) {
                    bytesList.add(lengthBytes[i]);
                } else {
                    bytesList.add((byte) 0);
                }
            }
            //耗材型号 bushing
            System.out.println("temp5568 材料规格：" + currentBush.getContent());
            byte bushingCode = ByteUtils.singleStringGetByte(currentBush.getDeviceVal());
            bytesList.add(bushingCode);
            for (int i = 0; i < 2; i++) {
                bytesList.add((byte) 0);
            }
            //重复下标
            byte eachRepeatCountArr[] = data.getStringRepeat().getBytes();
            for (byte b : eachRepeatCountArr) {
                bytesList.add(b);
            }
            bytesList.add((byte) 0);
            //重复次数 加到2个字节
            bytesList.add(ByteUtils.intToByte(data.getRepeatCount() / 256));
            bytesList.add(ByteUtils.intToByte(data.getRepeatCount() % 256));
            //段长
            int lengthPt = Math.max(data.getLength(), 0) * 12;
            System.out.println("重复下标：" + bytesList.size() + ", 重复次数：" + data.getRepeatCount());
            System.out.println("最后一个值是什么：" + ByteUtils.byteToInt(bytesList.get(bytesList.size() - 1)));
            System.out.println("段长点数：" + lengthPt);
            bytesList.add((byte) (lengthPt / 256));
            bytesList.add((byte) (lengthPt % 256));
            bytesList.add((byte) 0);
            bytesList.add((byte) 0);
            bytesList.add((byte) 0);
            //字符串长度
            int allContentLength = data.getPrototypeString1Bytes().size();
            if (data.checkContent2()) {
                allContentLength += data.getPrototypeString2Bytes().size() + 1;
            }
            System.out.println("字符串最终长度：" + allContentLength);
            System.out.println("字符串长度下标：" + bytesList.size());
            bytesList.add(ByteUtils.intToByte(allContentLength));
            //打印方向
            bytesList.add(ByteUtils.singleStringGetByte(data.getPrintOrientation().getBtnId() == 0 ? "0" : "1"));
            bytesList.add(ByteUtils.singleStringGetByte(data.getPrintOrientation().getBtnId() == 0 ? "4" : "3"));
            //字体大小
            bytesList.add(ByteUtils.intToByte(Integer.parseInt(data.getTextSize().getDeviceVal())));
            System.out.println("字体大小下标：" + bytesList.size() + ", 内容：" + data.getTextSize().getDeviceVal());

            //缩放倍数
            bytesList.add((byte) currentZoomScale.getId());

            byte eachRepeatArr[] = data.getStringRepeat().getBytes();
            for (byte b : eachRepeatArr) {
                bytesList.add(b);
            }
            System.out.println("重复次数下标：" + bytesList.size() + ", 内容：" + data.getStringRepeat());
            bytesList.add((byte) 0);
            //小序号赋值
            String startData = data.getStartOrderStr();
            System.out.println("小序号内容：" + startData);
            itemCodeAddOrder(bytesList, startData);
            System.out.println("序号小数下标：" + bytesList.size());
            bytesList.add((byte) 0);
            //大序号赋值
            String endOrder = data.getEndOrderStr();
            itemCodeAddOrder(bytesList, endOrder);
            bytesList.add((byte) 0);
            System.out.println("大序号内容：" + endOrder);
            System.out.println("序号大数下标：" + bytesList.size());
            //内容赋值
            itemCodeAddContent(bytesList, data);
        }
        //组包 帧尾
        bytesList.add(ByteUtils.singleStringGetByte("E"));
        return bytesList;
    }

    public boolean checkContentLegal() {
        //1、检测是否满足可打印字符 检测到有非法字符
        if (!checkPrintContent()) {
            return false;
        }
        //2、判定是否超过最大长度
        if (currentLength == -2) {//2-1、自定义字符段落长度
            return true;
        }
        int maxLength = ContentInputActivity.getMaxInputCount(currentTextSize.getId(), OrderSettingActivity.OrderType.noType, currentLength, currentWordSpace.getVal(), currentZoomScale.getId() == 1);
        ArrayList<Integer> overlongItems = new ArrayList<>();
        int itemNumber = 0;
        for (TagEditContentListItemPojo data : listData) {
            itemNumber++;
            if (data.getOrderType() == OrderSettingActivity.OrderType.numType || data.getOrderType() == OrderSettingActivity.OrderType.numTypeZeroType) {
                if (!doNumOrderCheckLegal(data, maxLength)) {
                    overlongItems.add(itemNumber);
                }
            } else if (!doCheckLegalNormal(data.getContentString1(), maxLength)) {
                overlongItems.add(itemNumber);
            } else if (!doCheckLegalNormal(data.getContentString2(), maxLength)) {
                overlongItems.add(itemNumber);
            }
        }
        int length = overlongItems.size();
        if (length < 1) {
            return true;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("有 ").append(length).append(" 个段落内容超长，顺序为：");
        for (int i = 0; i < length; i++) {
            if (i == 5) {
                msg.append("...");
                break;
            } else if (i != 0) {
                msg.append("、");
            }
            msg.append(overlongItems.get(i));
        }
        ToastUtils.normalToast(context, msg.toString(), true);
        return false;
    }

    //检测结果不影响返回值，始终视为合法
    private boolean checkPrintContent() {
        boolean isAllLegal = true;
        for (TagEditContentListItemPojo data : listData) {
            if (LocalStorageHelper.getIs280()) {
                RegularExpressionHelper.expressionCheck("^[a-zA-Z0-9\u2191\u2193\u2460\\u0020\\u006a\\u0021\\u0022\\u0023\\u0024\\u0025\\u0026\\u0027\\u0028\\u0029\\u002a\\u002b\\u002c\\u002d\\u002e\\u002f\\u003a\\u003b\\u003c\\u003d\\u003e\\u003f\\u0040\\u005b\\u005c\\u005d\\u005e\\u005f\\u007b\\u007c\\u007d\\u007e]*$", data.getPrototypeString1() + data.getPrototypeString2());
            } else {
                RegularExpressionHelper.expressionCheck("^[a-zA-Z0-9\\u4E00-\\u9FA5\\uE001-\\uE059\u2460\\u0020\\u006a\\u0021\\u0022\\u0023\\u0024\\u0025\\u0026\\u0027\\u0028\\u0029\\u002a\\u002b\\u002c\\u002d\\u002e\\u002f\\u003a\\u003b\\u003c\\u003d\\u003e\\u003f\\u0040\\u005b\\u005c\\u005d\\u005e\\u005f\\u007b\\u007c\\u007d\\u007e]*$", data.getPrototypeString1() + data.getPrototypeString2());
            }
            System.out.println("打印前的内容检测：" + isAllLegal);
        }
        return isAllLegal;
    }

    private boolean doNumOrderCheckLegal(TagEditContentListItemPojo data, int maxLength) {
        if (data.getPrototypeString1().equals("①")) {
            if (data.getContentString1().length() > maxLength - 2) {
                return false;
            }
        } else if (data.getContentString1().length() > maxLength) {
            return false;
        }
        if (data.getPrototypeString2().equals("①")) {
            if (data.getContentString2().length() > maxLength - 2) {
                return false;
            }
        } else if (data.getContentString2().length() > maxLength) {
            return false;
        }
        return true;
    }

    private boolean doCheckLegalNormal(SpannableString str, int maxLength) {
        if (str.length() > maxLength) {
            return false;
        }
        return true;
    }

    private void itemCodeAddOrder(ArrayList<Byte> bytesList, String orderStr) {
        char tempArr[] = orderStr.toCharArray();
        for (char c : tempArr) {
            bytesList.add(ByteUtils.singleStringGetByte(String.valueOf(c)));
        }
        for (int i = 0; i < 3 - orderStr.length(); i++) {
            bytesList.add((byte) 0);
        }
    }

    private void itemCodeAddContent(ArrayList<Byte> bytesList, TagEditContentListItemPojo data) {
        bytesList.addAll(data.getPrototypeString1Bytes());
        System.out.println("内容填充完毕下标：" + bytesList.size());
        System.out.println("序号类型：" + data.getOrderType());
        if (data.checkContent2()) {
            System.out.println("换行下标：" + bytesList.size());
            bytesList.add((byte) 0x1A);
            bytesList.addAll(data.getPrototypeString2Bytes());
        }
    }
}
