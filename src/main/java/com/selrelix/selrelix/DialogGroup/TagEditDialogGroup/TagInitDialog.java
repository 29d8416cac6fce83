/*
 * Shows a bottom dialog that holds the current label print settings: bushing, text size, cut
 * length, print orientation, count, bush type and scale. Tapping a row only forwards the tap to
 * DialogEvent. The caller then picks a value and pushes it back through the matching setter, which
 * stores it and updates that row's displayed text. The finish button reports the stored values
 * through onComplete, and any other dismiss reports onCancel. Show and dismiss listeners keep
 * isDialogGetData true only while the dialog is visible.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;

public class TagInitDialog {
    private Dialog bgSetDialog;
    private Context context;
    private DialogEvent dialogEvent;

    /**
     * Both stay null until setBushing or setTextSize runs, and onComplete passes whatever is
     * stored at that moment.
     */
    private DataConfig.ItemValueData currentBushing    ;
    private DataConfig.ItemValueData currentTextSize   ;

    private LinearLayout lengthBtn     ;
    private LinearLayout bushingSelectBtn;
    private LinearLayout textSizeBtn   ;
    private LinearLayout printOriBtn   ;
    private LinearLayout printCountBtn ;
    private LinearLayout bushTypeBtn   ;
    private LinearLayout scaleBtn      ;

    /**
     * Set true by the show listener and false by the dismiss listener, so it tells whether the
     * dialog is currently visible.
     */
    private boolean isDialogGetData = false;
    /**
     * The finish button sets this before dismiss so the dismiss listener skips onCancel. Each show
     * clears it again.
     */
    private boolean isCompleteDismiss = false;
    /**
     * Any negative length is displayed as the adaption string by getLengthString, so the default
     * -2 shows as that string rather than a number.
     */
    private int currentLength = -2;
    private int currentPrintOriIndex = 0;
    private int currentPrintCount = 1;
    private int currentBushType = 1;
    private int currentScale = 1;


    public TagInitDialog(Context context, final DialogEvent event){
        this.context = context;
        this.dialogEvent = event;
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        LayoutInflater inflater    = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_bottom_tag_init, null);

        /*  获取组件的引用  */
        lengthBtn      = v.findViewById(R.id.lengthBtn)           ;
        bushingSelectBtn = v.findViewById(R.id.bushingSelectBtn);
        textSizeBtn    = v.findViewById(R.id.textSizeBtn)         ;
        printOriBtn    = v.findViewById(R.id.printOriBtn)         ;
        printCountBtn  = v.findViewById(R.id.printCountBtn)       ;
        bushTypeBtn    = v.findViewById(R.id.bushTypeGroup)       ;
        scaleBtn       = v.findViewById(R.id.scaleGroup)          ;


        /**
         *  事件绑定
         */
        /*  切割长度  */
        lengthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length and print orientation handlers pass their current value so the caller
                // can preselect it; the other handlers pass nothing.
                dialogEvent.onLengthOnClick(currentLength);
            }
        });

        /*  套管  */
        bushingSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEvent.onBushingOnClick();
            }
        });

        /*  文字尺寸   */
        textSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEvent.onTextSizeOnClick();
            }
        });

        /*  打印方向   */
        printOriBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEvent.onPrintOriOnClick(currentPrintOriIndex);
            }
        });

        /*  打印数量  */
        printCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEvent.onPrintCountOnClick();
            }
        });

        /*  套管类型   */
        bushTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEvent.onBushTypeOnClick();
            }
        });

        /*  套管缩放   */
        scaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEvent.onScaleOnClick();
            }
        });



        /*  完成按钮  */
        View onSelectBtn=  v.findViewById(R.id.onSelectBtn);
        onSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag must be set before dismiss, because the dismiss listener runs as part
                // of dismiss and checks it; otherwise onCancel would follow onComplete.
                isCompleteDismiss = true;
                event.onComplete(currentBushing, currentTextSize, currentLength, currentPrintOriIndex, currentPrintCount, currentScale);
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.setContentView(v);
        /*  获取当前屏幕的大小  */
        Point p = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(p);
        /*  获取对话框当前的参数值  */
        Window win = bgSetDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width  = p.x;
        // The dialog spans the full display width and has a fixed height of 310 passed through
        // AppUtils.Dp2Px, with no vertical offset from the bottom.
        lp.height = AppUtils.Dp2Px(context, 310);
        lp.y = 0;
        win.setAttributes(lp);

        /*  会话监听  */
        bgSetDialog.setOnDismissListener(onDismissListener);
        bgSetDialog.setOnShowListener(onShowListener);
    }


    public Dialog getDialog(){
        return bgSetDialog;
    }



    public boolean isDialogGetData(){
        return this.isDialogGetData;
    }


    public void setBushing(DataConfig.ItemValueData currentBush){
        this.currentBushing = currentBush;
        // Updates the bushing row's text and stores the entry's id through
        // LocalStorageHelper.save_bush.
        PrintSettingActivity.setListItemVal(bushingSelectBtn, this.currentBushing.getContent());
        LocalStorageHelper.save_bush(this.currentBushing.getId());
    }

    public void setTextSize(DataConfig.ItemValueData currentTextSize){
        this.currentTextSize = currentTextSize;
        PrintSettingActivity.setListItemVal(textSizeBtn, this.currentTextSize.getContent());
    }

    public void setItemLength(int currentLength){
        this.currentLength = currentLength;
        PrintSettingActivity.setListItemVal(lengthBtn, getLengthString(context, currentLength));
    }

    public void setPrintOri(int currentPrintOriIndex){
        this.currentPrintOriIndex = currentPrintOriIndex;
        // The index selects an entry in DataConfig.printOriList, and that entry's bottom string
        // becomes the row's displayed text.
        PrintSettingActivity.setListItemVal(printOriBtn, DataConfig.printOriList.get(this.currentPrintOriIndex).getBottomStr().toString());
    }

    /*  设置套管类型  */
    public void setBushType(int currentBushType){
        this.currentBushType = currentBushType;
        PrintSettingActivity.setListItemVal(bushTypeBtn, DataConfig.bushingType.get(this.currentBushType).getContent());
        // The stored value is read back and used as an index into the bushing list for the new
        // type.
        int bushIndex   = LocalStorageHelper.get_bush();
        /*  类型0且保存的索引超出 bushingList_1 长度时，索引改为其最后一项   */
        if(this.currentBushType == 0 && bushIndex >= DataConfig.bushingList_1.size()){
            bushIndex = DataConfig.bushingList_1.size() - 1;
        }
        DataConfig.ItemValueData bushData = DataConfig.getBushByType(currentBushType).get(bushIndex);
        // setBushing stores the new entry's id again and refreshes the bushing row, so changing
        // the type also changes the displayed bushing.
        setBushing(bushData);
    }

    public void setScale(int currentScale){
        this.currentScale = currentScale;
        PrintSettingActivity.setListItemVal(scaleBtn, DataConfig.zoomList.get(this.currentScale).getContent());
    }

    /**
     * Maps a length to display text, for example -2 to the adaption string, 0 to "0mm" and 25 to
     * "25mm".
     */
    public static String getLengthString(Context context, int length){
        return length < 0 ? context.getString(R.string.editPage_adaption) : length + "mm";
    }


    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs on every dismiss, including dismisses from the back key or an outside tap, and
            // those report onCancel.
            isDialogGetData = false;
            if(!isCompleteDismiss){
                dialogEvent.onCancel();
            }
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDialogGetData = true;
            isCompleteDismiss = false;
        }
    };


    /**
     * Contains a tap handler for each setting row, plus onComplete for the finish button and
     * onCancel for any other dismiss.
     */
    public interface  DialogEvent{
        public void onLengthOnClick(int currentItemLength);
        public void onBushingOnClick();
        public void onTextSizeOnClick();
        public void onPrintOriOnClick(int currentPrintOri);
        public void onPrintCountOnClick();
        public void onBushTypeOnClick();
        public void onScaleOnClick();
        public void onComplete(DataConfig.ItemValueData currentBushing, DataConfig.ItemValueData currentTextSize, int currentItemLength, int currentPrintOri, int currentPrintCount, int currentScale);
        public void onCancel();
    }
}
