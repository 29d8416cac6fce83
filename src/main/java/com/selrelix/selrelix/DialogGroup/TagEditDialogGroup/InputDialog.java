/*
 * Builds a bottom text-input dialog for one text segment and reports the outcome through
 * DialogEvent. The constructor wires everything up front. It fills the field with the original
 * text, hooks the complete, arrow, order and symbol buttons, builds the symbol pages, computes the
 * character limit and asks for the keyboard. A text watcher keeps val, the live order type and the
 * remaining-count tip in step with every edit, and trims the text when it runs over. Completion
 * sets isCompleteDismiss before dismissing, and the dismiss listener uses that flag to decide
 * whether to report onCancel.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selrelix.selrelix.DialogGroup.BaseDialog;
import com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.tools.ElectricalData;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.StringFilter.RegularExpressionHelper;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;
import com.selrelix.selrelix.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*-----------------------------------------------------------------------
 说明：输入器 <br>
 -----------------------------------------------------------------------*/
public class InputDialog {
    private BaseDialog bgSetDialog;
    private EditText inputTV;
    private TextView tipsTV;
    private TextView supBtn, subBtn, orderBtn, elecBtn;

    // 组件
    private KeyBoardUtils keyBoardUtils;
    private ViewPager vp_emoji;

    List<ElectricalData.ElectricalOBJ> mEmojiList;
    private DialogEvent dialogEvent;
    private Context mContext;
    /**
     * Latest text of the field. It starts as the original content, is refreshed by the watcher and
     * the complete button, and is what setTipsContent counts.
     */
    private String val = "";

    /**
     * Limit from ContentInputActivity.getMaxInputCount for the font size index, the given order
     * type, length, wordSpace and isZoom. It is recomputed whenever changingOrderType changes.
     */
    private int maxTextLength;

    // 字数
    private int length;
    private int wordSpace;
    private boolean isZoom;

    /**
     * Set true only on the complete path, just before dismiss, so the dismiss listener skips
     * onCancel; nothing here sets it back to false.
     */
    private boolean isCompleteDismiss = false;


    /**
     * Remaining count shown in tipsTV; the complete button accepts only when it is 0 or more.
     */
    private int currentInputAbleLength;
    /**
     * Length of the other side's text, plus 2 when that text has a number-style order mark.
     * setTipsContent subtracts it when the limit is above 100.
     */
    private int anotherLength;
    /**
     * Whether the original content had the ① order mark. On completion it is compared with the
     * final text to report isOrderChanged.
     */
    private boolean isHasOrder = false;

    /**
     * Order type given at construction and never reassigned here. It drives the order button check
     * and is the type passed to getStringBytes when counting.
     */
    private OrderSettingActivity.OrderType orderType;
    /**
     * Live order type. It starts as orderType when the original text holds ①, else noType. It
     * drops to noType when the ① is deleted and is set by setOrderType.
     */
    private OrderSettingActivity.OrderType changingOrderType;
    private int textSizeIndex;




    public interface DialogEvent {
        // 确认
        void onComplete(String content, boolean isOrderChanged, boolean isSelectConfirm);

        // 取消
        void onCancel(EditText inputTV);

        // 点击序号按钮
        void onOrderBtnClick();

    }


    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 输入对话框
     * @param context           Context
     * @param orignalContent    原内容
     * @param anotherText       另一边内容
     * @param _textSizeIndex    当前选中字号位置
     * @param _orderType        当前序号类型
     * @param length            字符串长度
     * @param wordSpace         字间距
     * @param isZoom            是否进行了压缩
     * @param event             回传事件类
     */
    public InputDialog(final Context context, String orignalContent, String anotherText, int _textSizeIndex, OrderSettingActivity.OrderType _orderType, int length,
                       int wordSpace, boolean isZoom, DialogEvent event) {
        this.mContext = context;
        textSizeIndex = _textSizeIndex;
        orderType = _orderType;
        changingOrderType = checkHasOrder(orignalContent) ? _orderType : OrderSettingActivity.OrderType.noType;
        isHasOrder = changingOrderType != OrderSettingActivity.OrderType.noType;
        this.length = length;
        this.wordSpace = wordSpace;
        this.isZoom = isZoom;
        this.dialogEvent = event;
        val = orignalContent;
        // anotherLength counts the text returned by supSubDoSpan, not the raw anotherText.
        String anotherContent = ContentInputActivity.supSubDoSpan(anotherText).toString();
        anotherLength = anotherContent.length();

        // 另一边含数字序号时，长度额外加2
        if (checkHasOrder(anotherText) && (_orderType == OrderSettingActivity.OrderType.numType || _orderType == OrderSettingActivity.OrderType.numTypeZeroType)) anotherLength += 2;


        keyBoardUtils = KeyBoardUtils.getInstances(context);

        bgSetDialog = new BaseDialog(context, R.style.BottomDialogStyle);
        // Registers with BaseDialog a callback that hides the soft keyboard from inputTV.
        bgSetDialog.setBaseOnDismiss(new BaseDialog.BaseDismissEvent() {
            @Override
            public void onDismiss() {
                keyBoardUtils.hideSoftInput(inputTV);
            }
        });
        View detailView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_input, null);
        // textview
        inputTV = detailView.findViewById(R.id.inputEdit);
        tipsTV = detailView.findViewById(R.id.tipsView);

        inputTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeElecGroup();
            }
        });

        inputTV.setText(val);

        // 完成按钮
        View onSelectBtn = detailView.findViewById(R.id.onSelectBtn);
        onSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("当前状态：" + orderType);
                // val is reread from the field here. checkContentLegal shows its own toast and
                // returns false on empty text or on a bad character after an arrow.
                val = inputTV.getText().toString();
                if (!checkContentLegal(val)) {
                    return;
                }
                // currentInputAbleLength was last computed by setTipsContent; > -1 means the text
                // is within the limit. isCompleteDismiss is set before dismiss so the dismiss
                // listener does not also report onCancel. isOrderChanged is true when ① was added
                // or removed relative to the original. For example, original "A①" and final "A"
                // give true, with false as the third argument.
                if (currentInputAbleLength > -1) {
                    isCompleteDismiss = true;
                    keyBoardUtils.hideSoftInput(inputTV);
                    boolean isOrderChanged = isHasOrder != checkHasOrder(val);
                    event.onComplete(val, isOrderChanged, checkHasOrder(val));
                    bgSetDialog.dismiss();
                } else {
                    ToastUtils.normalToast(context, context.getString(R.string.toast_font_quantity_out_limit));
                }

            }
        });

        // sup btn
        supBtn = detailView.findViewById(R.id.supBtn);
        supBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts the arrow at the cursor start rather than appending. checkContentLegal
                // later requires a letter or digit right after it.
                inputTV.getText().insert(inputTV.getSelectionStart(), "↑");
            }
        });
        // sub btn
        subBtn = detailView.findViewById(R.id.subBtn);
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputTV.getText().insert(inputTV.getSelectionStart(), "↓");
            }
        });

        // order Btn
        orderBtn = detailView.findViewById(R.id.orderBtn);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("序号类型：" + orderType);
                closeElecGroup();
                // The condition holds only when both the type passed in and the live type are
                // noType. After onOrderBtnClick the dismiss also reaches the dismiss listener, and
                // since isCompleteDismiss is still false, onCancel is reported as well.
                if ((orderType == changingOrderType) && (orderType == OrderSettingActivity.OrderType.noType && changingOrderType == OrderSettingActivity.OrderType.noType)) {
                    dialogEvent.onOrderBtnClick();
                    bgSetDialog.dismiss();
                } else {
                    ToastUtils.normalToast(context, mContext.getString(R.string.toast_num_exists_in_this_segment));
                }

            }
        });

        // elec Btn
        elecBtn = detailView.findViewById(R.id.elecBtn);

        // emoji
        initViewPaper(detailView);

        // The arrow buttons are shown only when LocalStorageHelper.getIs280() is true; otherwise
        // they are GONE and take no space.
        if (LocalStorageHelper.getIs280()) {
            supBtn.setVisibility(View.VISIBLE);
            subBtn.setVisibility(View.VISIBLE);
        } else {
            supBtn.setVisibility(View.GONE);
            subBtn.setVisibility(View.GONE);
        }


        elecBtn.setVisibility(View.VISIBLE);
        elecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("点击了电气按钮");
                // Toggles the symbol pager; when opening it, the keyboard is hidden before the
                // pager becomes visible.
                if (vp_emoji.getVisibility() == View.GONE) {
                    KeyBoardUtils.getInstances(mContext).hideSoftInput(inputTV);
                    vp_emoji.setVisibility(View.VISIBLE);
                }else{
                    vp_emoji.setVisibility(View.GONE);
                }
            }
        });


        // The limit and tip are set here, before the watcher is attached. A trim done by
        // setTipsContent at this point therefore does not re-enter the watcher.
        resetMaxInputCount(changingOrderType);
        System.out.println("最大字数：" + maxTextLength);
        System.out.println("当前序号类型：" + changingOrderType);
        System.out.println("启动时序号类型：" + orderType);

        setTipsContent();

        inputTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                val = s.toString();
                System.out.println("变化 后：" + val);
                // Only a drop in type is handled: once ① is gone the type becomes noType and the
                // limit is recomputed. Typing ① back does not restore the type, because this
                // branch runs only while the type is not noType.
                if (changingOrderType != OrderSettingActivity.OrderType.noType) {
                    if (!checkHasOrder(val)) {
                        changingOrderType = OrderSettingActivity.OrderType.noType;
                        resetMaxInputCount(changingOrderType);
                    }
                }
                // Runs on every edit. That includes setText, insert and append calls from the
                // buttons, the symbol grid and the trim inside setTipsContent.
                setTipsContent();
            }
        });


        bgSetDialog.setContentView(detailView);

        // Width is the display width in pixels. With Gravity.BOTTOM, y = 0 keeps the window flush
        // with the bottom edge, and WRAP_CONTENT lets the height follow the layout, including the
        // symbol pager when it is shown.
        Point p = new Point();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getSize(p);
        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = p.x;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        window.setAttributes(params);

        // These listener fields are initialised before the constructor body runs, so they are not
        // null here.
        bgSetDialog.setOnDismissListener(onDismissListener);
        bgSetDialog.setOnShowListener(onShowListener);

        // The keyboard is requested while the dialog is being built, before any caller has shown
        // it.
        showInputDialogKeyBoard();
    }

    private void closeElecGroup() {
        if (vp_emoji.getVisibility() != View.GONE) {
            vp_emoji.setVisibility(View.GONE);
        }
    }


    public Dialog getDialog() {
        return bgSetDialog;
    }

    /**
     * Reports onCancel for every dismissal not started by the complete button, including the order
     * button path.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!isCompleteDismiss) {
                dialogEvent.onCancel(inputTV);
            }
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {

        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 外部方法
    ///////////////////////////////////////////////////////////////////////////
    public void setOrderType(OrderSettingActivity.OrderType orderType) {
        // The tip is refreshed before the ① goes in at the cursor start. The insert then fires the
        // watcher, which sees ① and keeps the new type, and recounts with the mark included.
        this.changingOrderType = orderType;
        resetMaxInputCount(orderType);
        setTipsContent();
        if (orderType != OrderSettingActivity.OrderType.noType) {
            inputTV.getText().insert(inputTV.getSelectionStart(), "①");
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 私有方法
    ///////////////////////////////////////////////////////////////////////////
    public void showInputDialogKeyBoard() {
        //强制获取焦点
        inputTV.requestFocus();
        //打开软键盘
        keyBoardUtils.forceShowSoftInput();
    }

    private void resetMaxInputCount(OrderSettingActivity.OrderType orderType) {
        maxTextLength = ContentInputActivity.getMaxInputCount(textSizeIndex, orderType, length, wordSpace, isZoom);
    }

    // 输入内容非法检测
    private boolean checkContentLegal(String content) {
        // Empty text shows a prompt toast and fails the check.
        if (content.equals("")) {
            ToastUtils.normalToast(mContext, mContext.getString(R.string.toast_input_content_please));
            return false;
        }

        char[] contentCharArray = content.toCharArray();
        // Each character is checked against the one before it, and a character that follows ↑ or ↓
        // must match [0-9a-zA-Z]. For example, "H↑2" passes and "H↑-" fails. "↑↓" fails because
        // the second arrow is not a letter or digit. An arrow at the very end has nothing after it
        // and passes.
        for (int i = 0; i < contentCharArray.length; ++i) {
            if (i > 0) {
                char lastChar = contentCharArray[i - 1];
                char currentChar = contentCharArray[i];
                switch (String.valueOf(lastChar)) {
                    case "↑":
                    case "↓":
                        if (!RegularExpressionHelper.expressionCheck("^[0-9a-zA-Z]{0,16}$", String.valueOf(currentChar))) {
                            ToastUtils.normalToast(mContext, mContext.getString(R.string.toast_only_letters_numbers), true);
                            return false;
                        }
                        break;
                }
            }
        }

        return true;
    }

    // 检测是否包含序号
    private boolean checkHasOrder(String content) {
        // Only the ① character counts as an order mark.
        return content.contains("①");
    }

    private void setTipsContent() {
        // The count is the size of the list getStringBytes returns for val. It uses orderType from
        // construction, not changingOrderType.
        int currentContentLength = TagEditContentListItemPojo.getStringBytes(orderType, val).size();
        int allLength = maxTextLength;
        System.out.println("当前字体个数：" + currentContentLength);
        System.out.println("当前字体内容：" + val);
        System.out.println("可输入字数为：" + maxTextLength);
        // 计算剩余可输入字数
        if (allLength <= 100) {
            currentInputAbleLength = allLength - currentContentLength;
        }

        else {
            int outLength = anotherLength - 100;
            if (outLength > 1) {
                currentInputAbleLength = 100 - outLength - currentContentLength;
            }
            else {
                currentInputAbleLength = maxTextLength - anotherLength - currentContentLength;
            }
        }
        // Concatenating with "" turns the int into text; TextView.setText with a bare int would
        // treat it as a resource id.
        tipsTV.setText(currentInputAbleLength + "");

        // Over the limit, the text is trimmed. lastIndex = min(len - 1, limit - 1), and substring
        // drops at least one character; e.g. 25 characters with limit 20 keeps the first 19.
        // setText fires the watcher again, so this check repeats on the trimmed text and may trim
        // it further; the cursor then goes to the end of the text that is left.
        if (currentInputAbleLength < 0) {
            ToastUtils.normalToast(mContext, mContext.getString(R.string.toast_font_quantity_out_limit));
            String cutContent = inputTV.getText().toString();
            int lastIndex = Math.min(cutContent.length() - 1, maxTextLength - 1);
            cutContent = cutContent.substring(0, lastIndex);
            inputTV.setText(cutContent);
            inputTV.setSelection(inputTV.length());
        }

    }

    private void initViewPaper(View view) {
        vp_emoji = view.findViewById(R.id.vp_emoji);
        // Arrays.asList gives a fixed-size list backed by ElectricalData.electricalList, which the
        // pages slice from.
        mEmojiList = Arrays.asList(ElectricalData.electricalList);
        List<View> pageViews = new ArrayList<>();

        // 一个gridview 最多放28个表情
        int pageSize = 28;
        // 总共需要多少页的gridview
        int pageCount = ElectricalData.electricalList.length / pageSize;
        // Page count is the ceiling of length / 28. For example, 60 symbols give 2 full pages plus
        // 1 for the 4 left over, so 3 pages; an empty array gives no pages.
        if (ElectricalData.electricalList.length % pageSize > 0)
            pageCount += 1;
        // Page indexes start at 1 because getGridChildView takes its slice from pageSize * (index
        // - 1) to pageSize * index.
        for (int index = 1; index <= pageCount; index++) {
            pageViews.add(getGridChildView(index, pageSize));
        }

        vp_emoji.setAdapter(new EmojiPagerAdapter(pageViews));
    }

    private View getGridChildView(int i, int pageSize) {
        final View view = View.inflate(mContext, R.layout.gridview_emoji, null);
        ExpandGridView mGrideView = view.findViewById(R.id.egv_emoji);

        List<ElectricalData.ElectricalOBJ> list = new ArrayList<>();

        // The end is capped at the list size so the last page takes only what is left. With 60
        // symbols, page 3 covers indexes 56 to 59.
        int lastIndex = Math.min(pageSize * i, mEmojiList.size());

        System.out.println("lastIndex 获取：" + lastIndex + " , index : " + i);
        // The slice is copied into a new ArrayList, so each page's adapter holds its own list.
        list.addAll(mEmojiList.subList(pageSize * (i - 1), lastIndex));

        // The 1 fills ArrayAdapter's layout argument; EmojiAdapter.getView inflates item_emoji and
        // does not use it.
        final EmojiAdapter emojiAdapter = new EmojiAdapter(mContext, 1, list);
        mGrideView.setAdapter(emojiAdapter);

        mGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ElectricalData.ElectricalOBJ entity = emojiAdapter.getItem(position);
                System.out.println("表情内容：" + entity.getMark());
                // Symbols are appended at the end of the text, not at the cursor. The append fires
                // the watcher, so the tip updates and the text may be trimmed.
                inputTV.append(entity.getMark());
            }
        });

        return view;
    }

}
