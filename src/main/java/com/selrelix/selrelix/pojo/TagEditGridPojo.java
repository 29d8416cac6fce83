/*
 * Holds the state of one grid cell: three kinds of id, a title, a center that is either an icon or
 * text, bottom text, and selection and small-background flags. The four full constructors all feed
 * init. They differ only in whether btnId is given, falling back to -1 when it is not, and whether
 * the center is an icon or text. Custom writeObject and readObject keep the transient spannable
 * texts across serialization as plain strings. clone gives a field-by-field copy.
 */
package com.selrelix.selrelix.pojo;

import android.text.SpannableString;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Data for one grid cell: a title, a center that is either an icon or spannable text, and bottom
 * text. SpannableString is not serializable, so both texts are written as plain text.
 */
public class TagEditGridPojo implements Serializable, Cloneable {

    /**
     * Constants are serialized by name, so renaming one stops older serialized objects from
     * reading back.
     */
    public enum girdItemId {
        supSub, textSize, length, repeat, printCount, order, printOri, textGravity, textStyle, bushing, wordSpacing,editMode,currentDevice, secondInput
    }

    private girdItemId btnItemId;
    private DataConfig.DC_personalId personalId;

    /**
     * The constructors without a btnId parameter pass -1, the same value as this default.
     */
    private int btnId = -1;

    /**
     * 标题
     */
    private String title;

    /**
     * 是否显示 图片
     */
    private boolean isPicCenter = false;
    /**
     * No constructor sets this, so it stays false until setContentNull is called.
     */
    private boolean isContentNull = false;
    /**
     * Spans are not stored across serialization. After readObject, centerStr is a SpannableString
     * holding the same characters with no styling.
     */
    private transient SpannableString centerStr;
    /**
     * 中间显示图片Id
     */
    private int iconId = 0;
    /**
     * 底部文字
     */
    private transient SpannableString bottomStr;

    /**
     * init always receives false here from the constructors, so a new cell starts unselected.
     */
    private boolean isOnSelect = false;

    /**
     * Not touched by init, so it is false until setShowLittleBG is called.
     */
    private boolean isShowLittleBG = false;

    /**
     * Leaves btnId at -1, iconId at 0, both flags false and every reference null.
     */
    public TagEditGridPojo() {
    }

    /**
     * 中间显示图片
     * @param personalId id
     * @param btnId id
     * @param title 标题
     * @param iconId 中间显示图片Id
     * @param bottomStr 底部文字
     */
    public TagEditGridPojo(DataConfig.DC_personalId personalId,int btnId,girdItemId btnItemId, String title, int iconId, SpannableString bottomStr) {
        // An icon center passes null for centerStr and sets isPicCenter to true.
        init(personalId,btnId,btnItemId,title,true,null,iconId,false, bottomStr);
    }

    /**
     * 中间显示文字
     * @param personalId id
     * @param btnId id
     * @param title 标题
     * @param centerStr 中间显示文字
     * @param bottomStr 底部文字
     */
    public TagEditGridPojo(DataConfig.DC_personalId personalId,int btnId,girdItemId btnItemId, String title, SpannableString centerStr, SpannableString bottomStr) {
        // A text center passes 0 for iconId and sets isPicCenter to false.
        init(personalId,btnId,btnItemId,title,false,centerStr,0,false, bottomStr);
    }

    /**
     * 中间显示图片
     * @param personalId id
     * @param title 标题
     * @param iconId 中间显示图片Id
     * @param bottomStr 底部文字
     */
    public TagEditGridPojo(DataConfig.DC_personalId personalId,girdItemId btnItemId, String title,  int iconId, SpannableString bottomStr) {
        init(personalId,-1,btnItemId,title,true,null,iconId,false, bottomStr);
    }

    /**
     * 中间显示文字
     * @param personalId id
     * @param title 标题
     * @param centerStr 中间显示文字
     * @param bottomStr 底部文字
     */
    public TagEditGridPojo(DataConfig.DC_personalId personalId,girdItemId btnItemId, String title, SpannableString centerStr, SpannableString bottomStr) {
        init(personalId,-1,btnItemId,title,false,centerStr,0,false, bottomStr);
    }

    /**
     * Sets every field except isShowLittleBG and isContentNull, which keep their defaults.
     */
    private void init(DataConfig.DC_personalId personalId,int btnId,girdItemId btnItemId, String title, boolean isPicCenter, SpannableString centerStr, int iconId, boolean isOnSelect, SpannableString bottomStr) {
        this.personalId = personalId;
        this.btnId = btnId;
        this.btnItemId = btnItemId;
        this.title = title;
        this.isPicCenter = isPicCenter;
        this.centerStr = centerStr;
        this.iconId = iconId;
        this.isOnSelect = isOnSelect;
        this.bottomStr = bottomStr;
    }

    public DataConfig.DC_personalId getPersonalId() {
        return personalId;
    }

    public void setPersonalId(DataConfig.DC_personalId personalId) {
        this.personalId = personalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsPicCenter() {
        return isPicCenter;
    }

    public void setIsPicCenter(boolean isPicCenter) {
        this.isPicCenter = isPicCenter;
    }

    public SpannableString getCenterStr() {
        return centerStr;
    }

    public void setCenterStr(SpannableString centerStr) {
        this.centerStr = centerStr;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public SpannableString getBottomStr() {
        return bottomStr;
    }

    public void setBottomStr(SpannableString bottomStr) {
        this.bottomStr = bottomStr;
    }

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public boolean isOnSelect() {
        return isOnSelect;
    }

    public void setOnSelect(boolean onSelect) {
        isOnSelect = onSelect;
    }

    public void setShowLittleBG(boolean showLittleBG) {
        isShowLittleBG = showLittleBG;
    }

    public boolean isShowLittleBG() {
        return isShowLittleBG;
    }

    public boolean isContentNull() {
        return isContentNull;
    }

    public void setContentNull(boolean contentNull) {
        isContentNull = contentNull;
    }

    public girdItemId getBtnItemId() {
        return btnItemId;
    }

    public void setBtnItemId(girdItemId btnItemId) {
        this.btnItemId = btnItemId;
    }

    /**
     * The two strings are written after the default fields and in a fixed order, center then
     * bottom, which readObject must follow. A null text is written as a null object. For example,
     * a bold centerStr "12mm" is written as the plain string "12mm".
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        out.writeObject(centerStr == null ? null : centerStr.toString());
        out.writeObject(bottomStr == null ? null : bottomStr.toString());
    }

    /**
     * The reads follow the order writeObject used. A null read back leaves the text null rather
     * than an empty SpannableString.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        String center = (String) in.readObject();
        String bottom = (String) in.readObject();
        centerStr = center == null ? null : new SpannableString(center);
        bottomStr = bottom == null ? null : new SpannableString(bottom);
    }

    @NonNull
    @Override
    protected Object clone() {
        try{
            return (TagEditGridPojo) super.clone();
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
            return null;
        }
    }
}
