/*
 * Builds a centered, screen-wide dialog for entering or editing one tag item: two content rows, a
 * repeat count, a length, an order range, sup/sub, text style, size, print orientation and
 * gravity. The dialog never picks these values itself. Each row click hands the current value to
 * DialogEvent, and the host pushes the chosen value back through the matching setter, which
 * updates the row's label and, for size, length and order, re-runs the fit check. The complete
 * button validates, collects everything into onComplete and dismisses; any other dismissal reports
 * onCancel.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.TagEditGridPojo;
import com.selrelix.selrelix.tools.ApplicationUtils;
import com.selrelix.selrelix.tools.System.KeyBoardUtils;
import com.selrelix.selrelix.tools.ToastUtils;

public class TagNewItemDialog {

    /**
     * Click callbacks receive the current value so the host can preselect it. onComplete carries
     * every collected value. onCancel fires only when the dialog closes without the complete
     * button.
     */
    public interface DialogEvent{
        public void onContent1OnClick(String content1);
        public void onContent2OnClick(String content2);
        public void onSupSubOnClick(int currentId);
        public void onTextStyleOnClick(int currentId);
        public void onTextSizeOnClick();
        public void onOrderOnClick();
        public void onLengthOnClick(int currentLength);
        public void onPrintOriOnClick(int currentId);
        public void onTextGravityOnClick(int currentId);
        public void onComplete(boolean isNew, String content1, String content2, TagEditGridPojo supSubData, TagEditGridPojo textStyleData,
                               DataConfig.ItemValueData textSize, OrderSettingActivity.OrderType currentOrderType, String currentMinOrder, String currentMaxOrder
                                , int repeatNum, int length, TagEditGridPojo printOri);
        public void onCancel();
    }

    private DialogEvent dialogEvent;
    private Dialog bgSetDialog;
    private Context mContext;

    //需要输入的实例
    private LinearLayout contentTV1;
    private LinearLayout contentTV2;
    private LinearLayout supSubBtn;
    private LinearLayout printOriBtn;
    private LinearLayout textStyleBtn;
    private LinearLayout repeatBtn;
    private LinearLayout textSizeBtn;
    private LinearLayout lengthBtn;
    private LinearLayout orderBtn;
    private LinearLayout textGravityBtn;

    private TextView titleView;

    private String content1 = "";
    private String content2 = "";

    private EditText repeatEdit;
    private KeyBoardUtils keyBoardUtils;
    /**
     * True only between the dialog's onShow and onDismiss, so the host can tell whether the dialog
     * is currently taking input.
     */
    private boolean isDialogGetData = false;
    /**
     * Set by the complete button just before it dismisses, so the dismiss listener knows not to
     * report a cancel.
     */
    private boolean isCompleteDismiss = false;

    //记录当前页面设置变量
    private TagEditGridPojo currentSupSub;
    private TagEditGridPojo currentTextStyle;
    private DataConfig.ItemValueData currentTextSize;
    private TagEditGridPojo currentPrintOri;
    private TagEditGridPojo currentTextGravity;
    private int currentLength;
    /**
     * Not used by the dialog itself; it is only passed through to onComplete.
     */
    private boolean isNewItem = true;
    private DataConfig.ItemValueData currentBushing;
    private DataConfig.ItemValueData currentBushType;

    /**
     * noType means the item has no order range, and an empty first content is then refused on
     * completion. With any other type, minOrder and maxOrder hold the range strings.
     */
    private OrderSettingActivity.OrderType currentOrderType = OrderSettingActivity.OrderType.noType;
    private String minOrder = "";
    private String maxOrder = "";

    public static final int ContentType_key_up = 0;
    public static final int ContentType_key_down = 1;

    /**
     * Runs on every dismissal, whether it comes from the complete button, a back press or
     * dismiss() called by the host.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            isDialogGetData = false;
            if(!isCompleteDismiss){
                dialogEvent.onCancel();
            }
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            isDialogGetData = true;
        }
    };

    /**
     * Inflates the layout, wires every row to its callback and sizes the window. currentSupSub,
     * currentTextGravity, currentTextStyle, currentPrintOri and currentTextSize start null. The
     * host must set them through their setters before the matching rows are clicked or completion
     * is checked, since those handlers call methods on them.
     */
    public TagNewItemDialog(final Context context, final DialogEvent event) {
        keyBoardUtils=KeyBoardUtils.getInstances(context);
        dialogEvent = event;
        mContext = context;
        bgSetDialog  = new Dialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tag_item_init,null);

        contentTV1= view.findViewById(R.id.contentTV1);
        contentTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEvent.onContent1OnClick(content1);
            }
        });

        contentTV2= view.findViewById(R.id.contentTV2);
        contentTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEvent.onContent2OnClick(content2);
            }
        });

        repeatBtn= view.findViewById(R.id.repeatBtn);
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The repeat row opens no picker: it moves focus into its own number field and
                // forces the soft keyboard open.
                repeatEdit.requestFocus();
                keyBoardUtils.forceShowSoftInput();
            }
        });
        // The repeat field lives inside the repeat row's list-item layout and is found through
        // PrintSettingActivity's helper.
        repeatEdit= PrintSettingActivity.getListItem_EditText(repeatBtn);

        lengthBtn= view.findViewById(R.id.lengthBtn);
        lengthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every picker row first drops focus from the repeat field and hides the keyboard,
                // so the keyboard is not left open over the host's picker.
                removeEditFocus();
                dialogEvent.onLengthOnClick(currentLength);
            }
        });

        orderBtn= view.findViewById(R.id.orderBtn);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeEditFocus();
                dialogEvent.onOrderOnClick();
            }
        });

        supSubBtn= view.findViewById(R.id.supSubBtn);
        supSubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeEditFocus();
                // The callback receives only the button id of the current choice; setSupSub must
                // already have run.
                dialogEvent.onSupSubOnClick(currentSupSub.getBtnId());
            }
        });

        textGravityBtn = view.findViewById(R.id.textGravityBtn);
        textGravityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeEditFocus();
                dialogEvent.onTextGravityOnClick(currentTextGravity.getBtnId());
            }
        });

        textStyleBtn = view.findViewById(R.id.textStyleBtn);
        textStyleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeEditFocus();
                dialogEvent.onTextStyleOnClick(currentTextStyle.getBtnId());
            }
        });

        textSizeBtn= view.findViewById(R.id.textSizeBtn);
        textSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeEditFocus();
                dialogEvent.onTextSizeOnClick();
            }
        });

        printOriBtn = view.findViewById(R.id.printOriBtn);
        printOriBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeEditFocus();
                dialogEvent.onPrintOriOnClick(currentPrintOri.getBtnId());
            }
        });

        titleView= view.findViewById(R.id.titleTV);

        view.findViewById(R.id.completeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the first content is non-empty, both contents must fit; a failed check shows
                // the limit toast and keeps the dialog open. If it is empty, the item still passes
                // when an order type is set, and the fit check is skipped. Example: content1 ""
                // with OrderType noType is rejected with the input-content toast.
                if(!content1.equals("")){
                    if(!checkTextInput()){
                        ToastUtils.normalToast(mContext,mContext.getString(R.string.toast_font_quantity_out_limit),true);
                        return;
                    }
                }else if(currentOrderType==OrderSettingActivity.OrderType.noType){
                    ToastUtils.normalToast(context,mContext.getString(R.string.toast_input_content_please));
                    return;
                }

                // Must be set before dismiss() below, because the dismiss listener reads it at
                // that point to skip onCancel.
                isCompleteDismiss = true;
                removeEditFocus();
                String repeatText = repeatEdit.getText().toString();
                // An empty field counts as 1, and values below 1 are raised to 1, so "0" or "-3"
                // become 1. Text that Integer.parseInt cannot read as a base-10 int throws
                // NumberFormatException.
                if(repeatText.equals("")){
                    repeatText = "1";
                }
                int repeatNum = Integer.parseInt(repeatText);
                if(repeatNum<1){
                    repeatNum = 1;
                }
                System.out.println("debug minOrder: "+minOrder);
                System.out.println("debug maxOrder: "+maxOrder);
                // onComplete runs before the dismiss, so the host gets the values while the dialog
                // is still showing.
                event.onComplete(isNewItem, content1, content2, currentSupSub, currentTextStyle, currentTextSize, currentOrderType, minOrder, maxOrder
                        , repeatNum, currentLength, currentPrintOri);
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.setContentView(view);

        // Reads the default display's size so the dialog window can be made as wide as the screen.
        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getSize(size);

        Window wd=bgSetDialog.getWindow();
        wd.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = wd.getAttributes();
        params.width = size.x;
        wd.setAttributes(params);

        bgSetDialog.setOnDismissListener(onDismissListener);
        bgSetDialog.setOnShowListener(onShowListener);
    }

    /**
     * The host shows the dialog through this object; the constructor does not show it.
     */
    public Dialog getDialog(){
        return bgSetDialog;
    }

    public boolean isDialogGetData(){
        return isDialogGetData;
    }

    public void setIsNew(boolean isNew){
        isNewItem = isNew;
    }

    /**
     * Builds the order row label. Equal bounds show one value, for example min "3" and max "3"
     * give "3". Different bounds are joined, for example "1" and "5" give "1 -- 5". noType shows
     * the no-order string. The type and both bounds are stored in every case, and the fit warning
     * is re-checked because the order type feeds checkContentLength.
     */
    public void setInputOrder(OrderSettingActivity.OrderType currentOrderType, String currentMinOrder, String currentMaxOrder){
        String result;
        if(currentOrderType!= OrderSettingActivity.OrderType.noType){
            // Both bounds must be non-null here, since equals is called on currentMinOrder.
            if(currentMinOrder.equals(currentMaxOrder)){
                result = currentMinOrder;
            }else{
                result = currentMinOrder+" -- "+currentMaxOrder;
            }
            System.out.println("结果："+result);
        }else{
            result = ApplicationUtils.mContext.getString(R.string.editPage_no_order);
        }
        this.currentOrderType = currentOrderType;
        minOrder = currentMinOrder;
        maxOrder = currentMaxOrder;
        PrintSettingActivity.setListItemVal(orderBtn,result);
        checkTextInputToast();
    }

    /**
     * Index 0 fills the first content row; any other index fills the second. The row shows the
     * sup/sub-spanned form, while the raw string is kept for callbacks and fit checks.
     */
    public void setInputContent(int index,String content){
        SpannableString sourceSpannable = ContentInputActivity.supSubDoSpan(content);
        if(index==0){
            PrintSettingActivity.setListItemVal(contentTV1,sourceSpannable);
            content1 = content;
        }else{
            PrintSettingActivity.setListItemVal(contentTV2,sourceSpannable);
            content2 = content;
        }
    }

    /**
     * Stores the new size and shows a warning toast if either content no longer fits at that size.
     * It does not change the contents.
     */
    public void setTextSize(DataConfig.ItemValueData textSize){
        currentTextSize = textSize;
        PrintSettingActivity.setListItemVal(textSizeBtn,textSize.getContent());
        checkTextInputToast();
    }

    /**
     * The length label text comes from TagInitDialog.getLengthString; the number is stored for
     * callbacks and fit checks.
     */
    public void setItemLength(int length){
        currentLength = length;
        PrintSettingActivity.setListItemVal(lengthBtn,TagInitDialog.getLengthString(mContext,length));
        checkTextInputToast();
    }
    
    /**
     * The gravity is shown and later passed to onTextGravityOnClick, but it is not part of
     * onComplete.
     */
    public void setTextGravity(TagEditGridPojo textGravity){
        currentTextGravity = textGravity;
        PrintSettingActivity.setListItemVal(textGravityBtn,textGravity.getBottomStr());
    }

    public void setSupSub(TagEditGridPojo supSub){
        currentSupSub = supSub;
        PrintSettingActivity.setListItemVal(supSubBtn,supSub.getBottomStr());
    }

    public void setTextStyle(TagEditGridPojo textStyle){
        currentTextStyle = textStyle;
        PrintSettingActivity.setListItemVal(textStyleBtn,textStyle.getBottomStr());
    }

    public void setContent(String number,String str) {
    }
    
    public void setPrintOri(TagEditGridPojo printOri){
        currentPrintOri = printOri;
        PrintSettingActivity.setListItemVal(printOriBtn,printOri.getBottomStr());
    }

    /**
     * Writes into the repeat field, which the complete button reads back and clamps to at least 1.
     */
    public void setRepeat(int repeat){
        repeatEdit.setText(""+repeat);
    }
    
    /**
     * Takes a snapshot of the values that decide whether text fits. It needs print orientation and
     * text size to be set, and stores their ids instead of the objects.
     */
    public InputCheckData getInputCheckData(){
        InputCheckData checkData = new InputCheckData();

        checkData.content1 = content1;
        checkData.content2 = content2;
        checkData.length = currentLength;
        checkData.orderType = currentOrderType;
        checkData.printOriIndex = currentPrintOri.getBtnId();
        checkData.textSizeIndex = currentTextSize.getId();

        return checkData;
    }

    /**
     * Only warns: unlike the complete button, a failed check here never blocks anything.
     */
    private void checkTextInputToast(){
        if(!checkTextInput()){
            ToastUtils.normalToast(mContext,mContext.getString(R.string.toast_font_quantity_out_limit),true);
        }
    }

    /**
     * Spans each content the same way the rows display it, then checks the spanned text's plain
     * string against the size id, order type and length. Both must fit, and an empty second
     * content is checked the same way.
     */
    private boolean checkTextInput(){
        SpannableString spannableString1 = ContentInputActivity.supSubDoSpan(content1);
        SpannableString spannableString2 = ContentInputActivity.supSubDoSpan(content2);
        boolean content1Fits = ContentInputActivity.checkContentLength(spannableString1.toString(),currentTextSize.getId(),currentOrderType,currentLength,0,false);
        boolean content2Fits = ContentInputActivity.checkContentLength(spannableString2.toString(),currentTextSize.getId(),currentOrderType,currentLength,0,false);
        return content1Fits&&content2Fits;
    }

    private void removeEditFocus(){
        repeatEdit.clearFocus();
        keyBoardUtils.hideSoftInput(repeatEdit);
    }

    /**
     * A non-static inner class, so each instance holds a reference to its dialog; the fields are
     * copies taken by getInputCheckData.
     */
    public class InputCheckData{
        public String content1;
        public String content2;
        public int length;
        public int textSizeIndex;
        public OrderSettingActivity.OrderType orderType;
        public int printOriIndex;
    }
}
