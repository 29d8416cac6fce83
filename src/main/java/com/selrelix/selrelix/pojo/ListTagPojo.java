/*
 * Holds the settings of one tag (bushing, bushing type, text size, concentration, spacing,
 * alignment, zoom and cut mode), together with its content items, a creation time, an id and an
 * executed flag. It is Serializable, so a whole tag can be stored or passed as one object. Each
 * setting starts as a fixed entry of a DataConfig list. The constructor then replaces bushing
 * type, bushing, zoom and cut mode with the choices saved in LocalStorageHelper.
 */
package com.selrelix.selrelix.pojo;

import com.selrelix.selrelix.pojo.DataConfig.ItemValueData;
import com.selrelix.selrelix.tools.LocalStorageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import static com.selrelix.selrelix.pojo.DataConfig.bushingType;
import static com.selrelix.selrelix.pojo.DataConfig.concentrationList;
import static com.selrelix.selrelix.pojo.DataConfig.cutModeList;
import static com.selrelix.selrelix.pojo.DataConfig.textGravityList;
import static com.selrelix.selrelix.pojo.DataConfig.textSizeList;
import static com.selrelix.selrelix.pojo.DataConfig.wordSpacingList;
import static com.selrelix.selrelix.pojo.DataConfig.zoomList;

public class ListTagPojo implements Serializable {

    /**
     * These are fixed-index defaults. Bushing and bushType are overwritten in the constructor,
     * while text size, concentration, spacing and alignment keep these entries until a setter is
     * called.
     */
    private ItemValueData bushing = DataConfig.bushingList_1.get(0), bushType = DataConfig.bushingType.get(1), textSize = textSizeList.get(2), concentration = concentrationList.get(7); //浓度
    private ArrayList<TagEditContentListItemPojo> itemList;
    private ItemValueData textSpace = wordSpacingList.get(0); //字距
    private TagEditGridPojo textGravity = textGravityList.get(1); //字符对齐
    /**
     * Set to the current time when the object is created.
     */
    private Date time = new Date();
    private ItemValueData zoom = zoomList.get(0);
    private ItemValueData cutMode = cutModeList.get(1);
    private int tagId = 0;
    private boolean isExecuted = false;

    //构造方法，默认值初始化
    public ListTagPojo(){

        int bushTypeIndex;
        // When getIs280 is true, the saved bushing type is ignored and index 1 is used.
        if(LocalStorageHelper.getIs280()){
            bushTypeIndex = 1;
        }else{
            bushTypeIndex = LocalStorageHelper.get_bushType();
        }
        System.out.println("分页查询 最终结果条数 3：" + bushTypeIndex);
        // The type is set first because the bushing list below is chosen by the same index.
        this.setBushType(bushingType.get(bushTypeIndex));
        ArrayList<ItemValueData> bushByType = DataConfig.getBushByType(bushTypeIndex);
        // The saved bushing index is clamped to the last entry of the type's list: a saved 5 with
        // a list of 3 entries selects index 2.
        int bushIndex = Math.min(LocalStorageHelper.get_bush(), bushByType.size() - 1); //取更小的值，防止取出数组最大越界问题
        this.setBushing(bushByType.get(bushIndex));
        // Zoom and cut indices are used as stored, without clamping, so they must lie inside
        // zoomList and cutModeList.
        this.setZoom(zoomList.get(LocalStorageHelper.get_zoom()));
        System.out.println("分页查询 最终结果条数 4 get_cut：" + LocalStorageHelper.get_cut());
        this.setCutMode(cutModeList.get(LocalStorageHelper.get_cut()));

    }

    public ItemValueData getBushType() {
        return bushType;
    }

    public ItemValueData getCutMode() {
        return cutMode;
    }

    public void setCutMode(ItemValueData cutMode) {
        this.cutMode = cutMode;
    }

    public void setBushType(ItemValueData bushType) {
        this.bushType = bushType;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public ItemValueData getZoom() {
        return zoom;
    }

    public void setZoom(ItemValueData zoom) {
        this.zoom = zoom;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    public ArrayList<TagEditContentListItemPojo> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<TagEditContentListItemPojo> itemList) {
        this.itemList = itemList;
    }

    public ItemValueData getBushing() {
        return bushing;
    }

    public void setBushing(ItemValueData bushing) {
        this.bushing = bushing;
    }

    public ItemValueData getTextSize() {
        return textSize;
    }

    public void setTextSize(ItemValueData textSize) {
        this.textSize = textSize;
    }

    public ItemValueData getConcentration() {
        return concentration;
    }

    public void setConcentration(ItemValueData concentration) {
        this.concentration = concentration;
    }

    public ItemValueData getTextSpace() {
        return textSpace;
    }

    public void setTextSpace(ItemValueData textSpace) {
        this.textSpace = textSpace;
    }

    public TagEditGridPojo getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(TagEditGridPojo textGravity) {
        this.textGravity = textGravity;
    }
}
