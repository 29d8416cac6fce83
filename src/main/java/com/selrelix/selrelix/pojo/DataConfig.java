/*
 * Static option tables that pair what a picker shows with the values behind it. Each ItemValueData
 * list sets a display label, a numeric value and, where given, a deviceVal string. Each entry
 * takes its id from this.size() at insertion, so ids match list positions. getBushByType chooses
 * among the bushing lists by an index. The TagEditGridPojo lists tag each grid choice with a
 * DC_personalId. Several tables read strings through ApplicationUtils.mContext in static
 * initializers, so that context must be set before the class is first used, and those labels keep
 * the language active at that moment.
 */
package com.selrelix.selrelix.pojo;

import android.text.SpannableString;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.ApplicationUtils;
import com.selrelix.selrelix.tools.SpannableUtils;
import com.selrelix.selrelix.tools.System.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DataConfig {

    public static final String supMark = "↑";
    public static final String subMark = "↓";
    public static final String orderMark = "①";

    public static final byte mark_sup = 28;
    public static final byte mark_sub = 30;
    public static final byte mark_order_not0_num = 18;
    public static final byte mark_order_0_num = 20;
    public static final byte mark_order_A = 22;
    public static final byte mark_order_a = 24;

    /**
     * Entries at index 0, 1 and 2 line up with the cases getBushByType switches on; the int
     * literals select the int-val constructor.
     */
    public final static ArrayList<ItemValueData> bushingType = new ArrayList<ItemValueData>(){
        {
            add(new ItemValueData(this.size(),
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_stickers)),0,"LAB"));
            add(new ItemValueData(this.size(),
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_tube)),1,"TUB"));
            add(new ItemValueData(this.size(),
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_pyrocondensation)),2,"STU"));
        }
    };

    public final static ArrayList<ItemValueData> bushingList_1 = new ArrayList<ItemValueData>(){
        {
            add(new ItemValueData(this.size(),new SpannableString("6mm"),0,"6"));
            add(new ItemValueData(this.size(),new SpannableString("9mm"),1,"9"));
            add(new ItemValueData(this.size(),new SpannableString("12mm"),2,"1"));
        }
    };

    public final static ArrayList<ItemValueData> bushingList_2 = new ArrayList<ItemValueData>(){
        {
            add(new ItemValueData(this.size(),new SpannableString("3.0"),0,"3"));
            add(new ItemValueData(this.size(),new SpannableString("4.0"),1,"4"));
            add(new ItemValueData(this.size(),new SpannableString("5.0"),2,"5"));
            add(new ItemValueData(this.size(),new SpannableString("6.0"),3,"6"));
        }
    };

    /**
     * The same list object as bushingList_2, not a copy, so a change made through either name
     * shows in both.
     */
    public final static ArrayList<ItemValueData> bushingList_3 = bushingList_2;

    /**
     * 0 gives bushingList_1 and 1 gives bushingList_2. Every other value, including 2 and
     * negatives, falls to bushingList_3, which is the same list returned for 1.
     */
    public static ArrayList<ItemValueData> getBushByType(int type){
        switch (type){
            case 0:
                return bushingList_1;
            case 1:
                return bushingList_2;
            default:
                return bushingList_3;
        }
    }

    /**
     * Each label is the model number joined to the localized suffix; deviceVal keeps only the
     * leading number.
     */
    public final static ArrayList<ItemValueData> deviceList = new ArrayList<ItemValueData>(){
        {
            String printerSuffix = ApplicationUtils.mContext.getString(R.string.normal_device);
            add(new ItemValueData(this.size(), new SpannableString("280"+printerSuffix),0,"280"));
            add(new ItemValueData(this.size(),new SpannableString("320/300B"+printerSuffix),1,"320"));
        }
    };

    /**
     * val holds the percentage as an int.
     */
    public final static ArrayList<ItemValueData> zoomList = new ArrayList<ItemValueData>(){
        {
            add(new ItemValueData(this.size(),new SpannableString("100%"),100,"3"));
            add(new ItemValueData(this.size(),new SpannableString("50%"),50,"3"));
        }
    };

    /**
     * val holds ByteUtils.StringToAsc_single of the same letter stored in deviceVal.
     */
    public final static ArrayList<ItemValueData> cutModeList = new ArrayList<ItemValueData>(){
        {
            add(new ItemValueData(this.size(),
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_cutType_halfCut)),
                    ByteUtils.StringToAsc_single("C"),"C"));
            add(new ItemValueData(this.size(),
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_cutType_splitLine)),
                    ByteUtils.StringToAsc_single("L"),"L"));
            add(new ItemValueData(this.size(),
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_cutType_none)),
                    ByteUtils.StringToAsc_single("N"),"N"));
        }
    };

    /**
     * Fifteen levels: labels 1 to 9, then A to F for values 10 to 15, so each label is its value
     * written as one hexadecimal digit. deviceVal is left empty.
     */
    public final static ArrayList<ItemValueData> concentrationList = new ArrayList<ItemValueData>(){
        {
            for (int i = 1;i<=9;i++){
                add(new ItemValueData(this.size(),new SpannableString(i+""),i,""));
            }

            add(new ItemValueData(this.size(),new SpannableString("A"),10,""));
            add(new ItemValueData(this.size(),new SpannableString("B"),11,""));
            add(new ItemValueData(this.size(),new SpannableString("C"),12,""));
            add(new ItemValueData(this.size(),new SpannableString("D"),13,""));
            add(new ItemValueData(this.size(),new SpannableString("E"),14,""));
            add(new ItemValueData(this.size(),new SpannableString("F"),15,""));
        }
    };

    /**
     * Label digits 1 to 6 map to the uneven values 8, 12, 16, 18, 20 and 22.
     */
    public final static ArrayList<ItemValueData> textSizeList = new ArrayList<ItemValueData>(){
        {
            add(new ItemValueData(this.size(),new SpannableString("1"),8,"1"));
            add(new ItemValueData(this.size(),new SpannableString("2"),12,"2"));
            add(new ItemValueData(this.size(),new SpannableString("3"),16,"3"));
            add(new ItemValueData(this.size(),new SpannableString("4"),18,"4"));
            add(new ItemValueData(this.size(),new SpannableString("5"),20,"5"));
            add(new ItemValueData(this.size(),new SpannableString("6"),22,"6"));
        }
    };

    /**
     * Twenty-one entries, with val i from 0 to 20 and floatVal stepping by 0.05 from 0. The sum
     * accumulates in float, so later values such as the one at i = 20 are only close to 1.0. Both
     * values are set here, so the five-argument constructor is used.
     */
    public final static ArrayList<ItemValueData> wordSpacingList = new ArrayList<ItemValueData>(){
        {
            float wordSpace = 0.00f;
            for (int i = 0;i <= 20;i++){
                add(new ItemValueData(this.size(),new SpannableString(i+""),wordSpace,i,i+""));
                wordSpace+=0.05f;
            }
        }
    };

    /**
     * The list order is sup, normal, sub, while the enum declares sup, sub, normal, so list
     * position does not follow enum order. The previews come from SpannableUtils over "0.62" with
     * range 3 to 4, beside the plain "0.6" for no script.
     */
    public final static ArrayList<TagEditGridPojo> supSubList = new ArrayList<TagEditGridPojo>(){
        {
            add(new TagEditGridPojo(DC_personalId.supSub_sup,this.size(), TagEditGridPojo.girdItemId.supSub,
                    "上标", SpannableUtils.doSup("0.62",3,4),
                    new SpannableString("上标")));
            add(new TagEditGridPojo(DC_personalId.supSub_normal,this.size(), TagEditGridPojo.girdItemId.supSub,"无",
                    new SpannableString("0.6"),
                    new SpannableString("无")));
            add(new TagEditGridPojo(DC_personalId.supSub_sub,this.size(), TagEditGridPojo.girdItemId.supSub,"下标",
                    SpannableUtils.doSub("0.62",3,4),
                    new SpannableString("下标")));
        }
    };

    /**
     * Identifies each grid choice apart from its list position; no_id comes first.
     */
    public enum DC_personalId{
        no_id,
        supSub_sup,
        supSub_sub,
        supSub_normal,

        textGravity_left,
        textGravity_center,

        textStyle_btm_line,
        textStyle_normal,
        textStyle_border,

        printOri_horizontal,
        printOri_vertical
    }

    /**
     * Only the vertical entry gets setShowLittleBG(true), set before it is added; the horizontal
     * entry keeps whatever default the pojo gives it.
     */
    public final static ArrayList<TagEditGridPojo> printOriList = new ArrayList<TagEditGridPojo>(){
        {
            add(new TagEditGridPojo(DC_personalId.printOri_horizontal,this.size(), TagEditGridPojo.girdItemId.printOri,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_Horizontal),
                    new SpannableString("EE"), new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_Horizontal))));

            TagEditGridPojo verticalPojo = new TagEditGridPojo(DC_personalId.printOri_vertical,this.size(), TagEditGridPojo.girdItemId.printOri,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_Vertical),
                    new SpannableString("шш"), new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_Vertical)));
            verticalPojo.setShowLittleBG(true);
            add(verticalPojo);
        }
    };

    /**
     * These entries pass a drawable id as the preview in place of a span.
     */
    public final static ArrayList<TagEditGridPojo> textGravityList = new ArrayList<TagEditGridPojo>(){
        {
            add(new TagEditGridPojo(DC_personalId.textGravity_left,this.size(),TagEditGridPojo.girdItemId.textGravity,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_Left_alignment),
                    R.drawable.icon_tagedit_text_left,
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_Left_alignment))));

            add(new TagEditGridPojo(DC_personalId.textGravity_center,this.size(),TagEditGridPojo.girdItemId.textGravity,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_Center),
                    R.drawable.icon_tagedit_text_center,
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_Center))));
        }
    };

    /**
     * The border choice uses R.drawable.tag_edit_item_bg as its preview, while the other two use
     * icons.
     */
    public final static ArrayList<TagEditGridPojo> textStyleList = new ArrayList<TagEditGridPojo>(){
        {
            add(new TagEditGridPojo(DC_personalId.textStyle_btm_line,this.size(),TagEditGridPojo.girdItemId.textStyle,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_Underline),
                    R.drawable.icon_bottom_line,
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_Underline))));

            add(new TagEditGridPojo(DC_personalId.textStyle_normal,this.size(),TagEditGridPojo.girdItemId.textStyle,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_Frame_None),
                    R.drawable.icon_tagedit_not_style,
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_Frame_None))));

            add(new TagEditGridPojo(DC_personalId.textStyle_border,this.size(),TagEditGridPojo.girdItemId.textStyle,
                    ApplicationUtils.mContext.getString(R.string.editPage_settings_edging),
                    R.drawable.tag_edit_item_bg,
                    new SpannableString(ApplicationUtils.mContext.getString(R.string.editPage_settings_edging))));
        }
    };

    /**
     * When a constructor does not set val or floatVal, it stays -1. The float-only constructor
     * leaves val at -1, and the int-only constructor leaves floatVal at -1. SpannableString is not
     * serializable, so content is written as its text.
     */
    public static class ItemValueData implements Serializable{
        private int id;
        private transient SpannableString content;
        private int val = -1;
        private float floatVal = -1;
        /*设备通讯里的参数*/
        private String deviceVal;

        /**
         * Sets both values, for entries that need an index and a matching float, as in
         * wordSpacingList.
         */
        public ItemValueData(int id, SpannableString content, float floatVal,int val, String deviceVal) {
            this.id = id;
            this.content = content;
            this.val = val;
            this.floatVal = floatVal;
            this.deviceVal = deviceVal;
        }

        /**
         * Java picks this overload for a float third argument and the one below for an int, so the
         * literal's type decides which of val or floatVal keeps -1.
         */
        public ItemValueData(int id, SpannableString content, float floatVal,String deviceVal) {
            this.id = id;
            this.content = content;
            this.floatVal = floatVal;
            this.deviceVal = deviceVal;
        }

        public ItemValueData(int id, SpannableString content, int val,String deviceVal) {
            this.id = id;
            this.content = content;
            this.val = val;
            this.deviceVal = deviceVal;
        }

        /**
         * Copies each field, but content is the same SpannableString reference, not a new span.
         */
        public ItemValueData(ItemValueData itemValueData) {
            this.id = itemValueData.getId();
            this.content = itemValueData.getContent();
            this.val = itemValueData.getVal();
            this.floatVal = itemValueData.getFloatVal();
            this.deviceVal = itemValueData.getDeviceVal();
        }

        /**
         * After the default fields, only the plain text of content is written, so spans are lost
         * in a round trip; a null content is written as null.
         */
        private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
            out.defaultWriteObject();
            out.writeObject(content == null ? null : content.toString());
        }

        /**
         * Must read in the same order writeObject wrote. It rebuilds content as an unstyled
         * SpannableString, or leaves it null.
         */
        private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
            in.defaultReadObject();
            String text = (String) in.readObject();
            content = text == null ? null : new SpannableString(text);
        }

        public SpannableString getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getVal() {
            return val;
        }

        public float getFloatVal() {
            return floatVal;
        }

        public String getDeviceVal() {
            return deviceVal;
        }
    }
}
