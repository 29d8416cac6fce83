/*
 * Models one content entry of a tag: two raw strings in which ↑ and ↓ mark superscript and
 * subscript, ① marks where a sequence number goes, and characters U+E001 to U+E059 stand for
 * electrical symbols. The entry also holds text size, style, print orientation and an order range.
 * setOrderType keeps the ① mark in step with the order type. doSpan turns the raw strings into
 * display spans, either keeping the mark or replacing it with the current order. getStringBytes,
 * together with the has* and get*Byte methods, turns the same data into bytes and flags.
 */
package com.selrelix.selrelix.pojo;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity.OrderType;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.DataConfig.ItemValueData;
import com.selrelix.selrelix.tools.ApplicationUtils;
import com.selrelix.selrelix.tools.ElectricalData.ElectricalOBJ;
import com.selrelix.selrelix.tools.StringFilter.RegularExpressionHelper;
import com.selrelix.selrelix.tools.StringUtils;
import com.selrelix.selrelix.tools.System.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;

import static com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity.supSubDoSpan;
import static com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity.OrderType.*;
import static com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity.setZero;
import static com.selrelix.selrelix.tools.ElectricalData.electricalList;
import static com.selrelix.selrelix.tools.System.ByteUtils.AscToString;
import static com.selrelix.selrelix.tools.System.ByteUtils.getCountInString;

public class TagEditContentListItemPojo implements Serializable, Cloneable{

    /**
     * Raw strings holding the ↑, ↓ and ① marks; every byte, flag and span is derived from these.
     */
    private String prototypeString1, prototypeString2;
    private transient SpannableString contentString1, contentString2;
    private ItemValueData bushing, textSize;
    private TagEditGridPojo supSub, textGravity, textStyle, printOrientation;
    /**
     * order is the current number substituted for ①, while startOrder and endOrder give the range
     * that is shown and counted; setOrder changes only order.
     */
    private int order, startOrder, endOrder, length, repeatCount;
    private OrderType orderType;

    /**
     * Bushing, order, text gravity, sup/sub and both content spans are left unset here. The
     * content spans are filled only by doSpan; they are not serialized, as doSpan rebuilds them.
     */
    public TagEditContentListItemPojo(String prototypeString1, String prototypeString2, TagEditGridPojo textStyle, ItemValueData textSize,
                                      OrderType type, int startOrder, int endOrder,
                                      int length, int repeatCount, TagEditGridPojo printOrientation){

        this.prototypeString1 = prototypeString1;
        this.prototypeString2 = prototypeString2;
        this.textSize = textSize;
        this.length = length;
        this.textStyle = textStyle;
        this.orderType = type;
        this.startOrder = startOrder;
        this.endOrder = endOrder;
        this.repeatCount = repeatCount;
        this.printOrientation = printOrientation;
    }

    public TagEditGridPojo getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TagEditGridPojo textStyle) {
        this.textStyle = textStyle;
    }

    @Deprecated
    public TagEditGridPojo getTextGravity() {
        return textGravity;
    }

    @Deprecated
    public void setTextGravity(TagEditGridPojo textGravity) {
        this.textGravity = textGravity;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public ItemValueData getTextSize() {
        return textSize;
    }

    public void setTextSize(ItemValueData textSize) {
        this.textSize = textSize;
    }

    public ItemValueData getBushing() {
        return bushing;
    }

    public void setBushing(ItemValueData bushing) {
        this.bushing = bushing;
    }

    @Deprecated
    public TagEditGridPojo getSupSub() {
        return supSub;
    }

    @Deprecated
    public void setSupSub(TagEditGridPojo supSub) {
        this.supSub = supSub;
    }

    public SpannableString getContentString1() {
        return contentString1;
    }

    public void setContentString1(SpannableString contentString) {
        this.contentString1 = contentString;
    }

    public String getPrototypeString1() {
        return prototypeString1;
    }

    public ArrayList<Byte> getPrototypeString1Bytes() {
        return getStringBytes(getOrderType(), prototypeString1);
    }

    public ArrayList<Byte> getPrototypeString2Bytes() {
        return getStringBytes(getOrderType(), prototypeString2);
    }


    /**
     * Encodes content one char at a time. ↑ and ↓ become the sup and sub marks, and ① becomes the
     * mark for the given order type. A char in U+E001 to U+E059 becomes the two bytes of its
     * electrical symbol, and anything else goes through getStringAreaCode. Because the loop walks
     * UTF-16 chars, a character outside the Basic Multilingual Plane reaches the last branch as
     * two separate surrogate halves.
     */
    public static ArrayList<Byte> getStringBytes(OrderType type, String content){
        ArrayList<Byte> bytes = new ArrayList<>();
        char[] chars = content.toCharArray();
        for(char c : chars){
            String charString = String.valueOf(c); //分离每个字符

            if("↑".equals(charString)){
                bytes.add(DataConfig.mark_sup);

            }else if("↓".equals(charString)){
                bytes.add(DataConfig.mark_sub);

            }else if("①".equals(charString)){
                // There is no default branch, so under noType the ① mark adds no bytes.
                switch (type){
                    case numType:
                        bytes.add(DataConfig.mark_order_not0_num);
                        break;
                    case numTypeZeroType:
                        bytes.add(DataConfig.mark_order_0_num);
                        break;
                    case aType:
                        bytes.add(DataConfig.mark_order_a);
                        break;
                    case AType:
                        bytes.add(DataConfig.mark_order_A);
                        break;

                }
            }else{
                //电气符号（私有区字符）处理
                if(RegularExpressionHelper.expressionCheck("^[\\uE001-\\uE059]*$", charString)){
                    System.out.println("有电气符号：" + charString);
                    ElectricalOBJ found = null;
                    // Linear search of electricalList by mark; the first match wins.
                    for(ElectricalOBJ electricalOBJ : electricalList){
                        if(electricalOBJ.getMark().equals(charString)){
                            found = electricalOBJ;
                            break;
                        }
                    }
                    // A private-use char with no matching symbol adds no bytes, so the output is
                    // two bytes shorter than for a known symbol.
                    if(found != null){
                        System.out.println("找到了, 是：" + found.getVal()[1]);
                        bytes.add(found.getVal()[0]);
                        bytes.add(found.getVal()[1]);
                    }else{
                        System.out.println("没找到对应的电气符号");
                    }
                }else{
                    bytes.addAll(ByteUtils.getStringAreaCode(charString));
                }
            }
        }
        return bytes;
    }

    public void setPrototypeString1(String prototypeString) {
        this.prototypeString1 = prototypeString;
    }

    public SpannableString getContentString2() {
        return contentString2;
    }

    public void setContentString2(SpannableString contentString2) {
        this.contentString2 = contentString2;
    }

    public String getPrototypeString2() {
        return prototypeString2;
    }

    public void setPrototypeString2(String prototypeString2) {
        this.prototypeString2 = prototypeString2;
    }

    /**
     * Stores the type and range, then edits the raw strings: noType strips the ① mark, and any
     * other type makes sure one exists.
     */
    public void setOrderType(OrderType type, int startOrder, int endOrder) {
        this.orderType = type;
        this.startOrder = startOrder;
        this.endOrder = endOrder;
        if(type == OrderType.noType){
            removeOrderMark();
        }else{
            addOrderMarkAction();
        }
    }

    /**
     * Only the first string that holds the mark is cleaned, so a mark in prototypeString2 stays
     * when prototypeString1 also has one.
     */
    private void removeOrderMark() {
        if(prototypeString1.contains("①")){
            prototypeString1 = removeOrderMarkAction(prototypeString1);
        }else if(prototypeString2.contains("①")){
            prototypeString2 = removeOrderMarkAction(prototypeString2);
        }
    }

    private String removeOrderMarkAction(String s) {
        // Splitting on ① and joining the parts drops every ① in the string; for example "A①B①"
        // becomes "AB".
        String[] split = s.split("①");
        StringBuilder sb = new StringBuilder();
        for(String part : split){
            sb.append(part);
        }
        return sb.toString();
    }

    private void addOrderMarkAction() {
        System.out.println("prototypeString1 内容：" + prototypeString1);
        System.out.println("prototypeString1 存在Mark：" + prototypeString1.contains("①"));
        System.out.println("prototypeString2 内容：" + prototypeString2);
        System.out.println("prototypeString2 存在Mark：" + prototypeString2.contains("①"));
        // An existing mark in either string is left where it is. Only when neither string has one
        // is it appended to the end of prototypeString1.
        if(prototypeString1.contains("①") || prototypeString2.contains("①")){

        }else{
            prototypeString1 = prototypeString1 + "①"; //默认插入后面
        }

    }

    public void setOrder(int order) {
        this.order = order;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * Inclusive range size: start 3 and end 7 give 5.
     */
    public int getOrderCount() {
        return endOrder - startOrder + 1;
    }

    public int getStartOrder() {
        return startOrder;
    }

    public String getStartOrderStr() {
        return getStrOrder(startOrder);
    }

    /**
     * Gives a single value when start equals end, otherwise "start -- end", so for numType 3 and 7
     * give "3 -- 7". noType shows the app's no-order string, read through
     * ApplicationUtils.mContext.
     */
    public String getOrderStr() {
        String str = "";
        if(orderType != noType){
            if(startOrder == endOrder){
                str = getStrOrder(startOrder);
            }else{
                str = getStrOrder(startOrder) + " -- " + getStrOrder(endOrder);
            }
            System.out.println("结果：" + str);
        }else{
            str = ApplicationUtils.mContext.getString(R.string.editPage_no_order);
        }
        return str;
    }

    public String getEndOrderStr() {
        return getStrOrder(endOrder);
    }

    public int getEndOrder() {
        return endOrder;
    }

    /**
     * Formats one order value for the current type: numTypeZeroType goes through setZero, the
     * letter types through AscToString, and noType gives an empty string.
     */
    private String getStrOrder(int order) {
        switch (orderType){
            case numType:
                return order + "";
            case numTypeZeroType:
                return setZero(order + "");
            case aType:
            case AType:
                return ByteUtils.AscToString(order);
            default:
                return "";
        }
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public TagEditGridPojo getPrintOrientation() {
        return printOrientation;
    }

    public void setPrintOrientation(TagEditGridPojo printOrientation) {
        this.printOrientation = printOrientation;
    }


    /**
     * With is_Tag true, or with noType, the raw strings keep the ① mark; otherwise every ① is
     * first replaced by the current order. contentString2 stays empty unless prototypeString2 has
     * text, although its span is still built.
     */
    public void doSpan(boolean is_Tag){
        SpannableStringBuilder builder_1 = new SpannableStringBuilder();
        SpannableStringBuilder builder_2 = new SpannableStringBuilder();
        String str1, str2;
        if(is_Tag || orderType == noType){
            str1 = prototypeString1;
            str2 = prototypeString2;
        }else{
            str1 = normalStr2OrderString(prototypeString1);
            str2 = normalStr2OrderString(prototypeString2);
        }
        SpannableString string1 = supSubDoSpan(str1);
        SpannableString string2 = supSubDoSpan(str2);
        builder_1.append(string1);
        if(checkContent2()){
            builder_2.append(string2);
        }

        contentString1 = SpannableString.valueOf(builder_1);
        contentString2 = SpannableString.valueOf(builder_2);
    }

    /**
     * True only for a non-null, non-empty prototypeString2.
     */
    public boolean checkContent2() {
        return prototypeString2 != null && !prototypeString2.equals("") && prototypeString2.length() > 0;
    }

    private boolean checkHasOrderMark() {
        if(prototypeString1.equals("①")){
            return true;
        }
        return prototypeString2.equals("①");
    }

    /**
     * Count of ↑ plus ↓ across both strings, cast to byte, so totals above 127 wrap.
     */
    public byte hasSupSub() {
        return (byte)(hasSup() + hasSub());
    }

    public byte hasSup() {
        return (byte)(getCountInString(prototypeString1, "↑".charAt(0)) + getCountInString(prototypeString2, "↑".charAt(0)));
    }

    public byte hasSub() {
        return (byte)(getCountInString(prototypeString1, "↓".charAt(0)) + getCountInString(prototypeString2, "↓".charAt(0)));
    }

    /**
     * Each of these flags is 0x01 or 0x00, taken from orderType alone; hasOrder is 0x01 for every
     * type except noType.
     */
    public byte hasOrder() {
        return (byte) (orderType == noType ? 0x00 : 0x01);
    }

    public byte hasNumOrder() {
        return (byte) (orderType == numType ? 0x01 : 0x00);
    }

    public byte hasZeroNumOrder() {
        return (byte) (orderType == numTypeZeroType ? 0x01 : 0x00);
    }

    public byte has_AOrder() {
        return (byte) (orderType == AType ? 0x01 : 0x00);
    }

    public byte has_aOrder() {
        return (byte) (orderType == aType ? 0x01 : 0x00);
    }

    /**
     * 0x00 when length is zero or negative, otherwise length through intToByte.
     */
    public byte getLengthCode() {
        byte b = 0x00;
        if(length > 0){
            b = ByteUtils.intToByte(length);

        }
        return b;
    }

    /**
     * Border maps to the byte of "F", bottom line to "L", and any other style to "N".
     */
    public byte getTextStyleByte() {
        byte b;
        switch (textStyle.getPersonalId()) {
            case textStyle_border:
                b = ByteUtils.singleStringGetByte("F");
                break;
            case textStyle_btm_line:
                b = ByteUtils.singleStringGetByte("L");
                break;
            default:
                b = ByteUtils.singleStringGetByte("N");
                break;
        }
        return b;
    }

    public byte getChineseCount() {
        return ByteUtils.intToByte(StringUtils.getChineseCount(prototypeString1) + StringUtils.getChineseCount(prototypeString2));
    }

    /**
     * numType gives the order through intToByte, and the letter types give the byte of the letter
     * from AscToString; numTypeZeroType and noType give 0x00.
     */
    public byte getOrderBtye() {
        byte out = 0x00;
        switch (orderType){
            case numType:
                out = ByteUtils.intToByte(order);
                break;
            case AType:
            case aType:
                out = ByteUtils.singleStringGetByte(ByteUtils.AscToString(order));
        }
        return out;
    }

    /**
     * The repeat count is written as four digits, because 1000 has four digits.
     */
    public String getStringRepeat(){
        return getSettingStrVal(1000, repeatCount);
    }

    /**
     * Writes setting as settingCount digits, largest place first. For repeatCount 25, places 1000
     * and 100 leave 25 unchanged and write "0", place 10 writes 2 and keeps 5, and place 1 writes
     * 5, giving "0025"; 0 gives "0000". A value of 10000 or more puts several digits in the first
     * place, so 12345 gives "12345".
     */
    private String getSettingStrVal(int settingOrgin, int setting) {
        StringBuilder repeatByteStr = new StringBuilder();

        //判断设定数值占几位
        int settingCount = String.valueOf(settingOrgin).length();
        int countClip = (int) Math.pow(10, settingCount - 1);
        System.out.println("settingCount 值为：" + settingCount);
        //根据单位数取值
        for(int i = 0; i < settingCount; i ++){
            int val = setting % countClip;
            if(val == setting){
                repeatByteStr.append("0");
            }else{
                repeatByteStr.append(setting / countClip);
                setting = val;
            }
            countClip = countClip / 10;
        }

        return repeatByteStr.toString();
    }



    /*
    将普通文字内容经过一系列处理返回已替换序号拼接的String
    */
    private String normalStr2OrderString(String normalStr) {
        String orderIcon = "①";
        if(normalStr.contains(orderIcon)){
            String orderStr;
            // numType writes the number as is and the letter types go through AscToString. Every
            // other type, including numTypeZeroType, goes through setZero, and all ① marks in the
            // string are replaced.
            switch (orderType){
                case numType:
                    orderStr = order + "";
                    break;
                case AType:
                case aType:
                    orderStr = AscToString(order);
                    break;
                default:
                    orderStr = setZero(order + "");
            }
            normalStr = normalStr.replaceAll(orderIcon, orderStr);
        }
        return normalStr;
    }

    /**
     * Counts chars of both strings in the CJK range U+4E00 to U+9FA5 or the electrical range
     * U+E001 to U+E059. One Chinese character plus one electrical symbol gives 2, and the byte
     * cast wraps above 127.
     */
    public byte has_Chinese() {
        int chineseOrElectrical = 0;
        char[] charList = prototypeString1.toCharArray();
        for(char c : charList){
            if(RegularExpressionHelper.expressionCheck("^[\\u4E00-\\u9FA5\\uE001-\\uE059]*$", String.valueOf(c))){
                chineseOrElectrical ++;
            }
        }
        char[] charList_2 = prototypeString2.toCharArray();
        for(char c : charList_2){
            if(RegularExpressionHelper.expressionCheck("^[\\u4E00-\\u9FA5\\uE001-\\uE059]*$", String.valueOf(c))){
                chineseOrElectrical ++;
            }
        }
        return (byte) chineseOrElectrical;
    }
}
