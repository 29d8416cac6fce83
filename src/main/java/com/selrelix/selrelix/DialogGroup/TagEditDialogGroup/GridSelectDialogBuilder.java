/*
 * Keeps single-choice selection state over a list of TagEditGridPojo. setSelectItem clears every
 * item's select flag, marks one item, and records its index for getCurrentSelect. The list is the
 * caller's own object and getListData returns that same reference, so flag changes are visible to
 * whoever holds it.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import com.selrelix.selrelix.pojo.TagEditGridPojo;

import java.util.ArrayList;

/*-----------------------------------------------------------------------
 说明：GridSelect控制器 <br>
 -----------------------------------------------------------------------*/
public class GridSelectDialogBuilder {

    private ArrayList<TagEditGridPojo> listData;

    /**
     * Stays -1 until setSelectItem first runs.
     */
    private int currentSelect = -1;

    ///////////////////////////////////////////////////////////////////////////
    // 初始化与常/变量

    ///////////////////////////////////////////////////////////////////////////
    public GridSelectDialogBuilder(ArrayList<TagEditGridPojo> listData) {
        this.listData = listData;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 方法
    ///////////////////////////////////////////////////////////////////////////

    public void setSelectItem(int selectPosition) {
        // These print the requested position and the previous selection, because currentSelect is
        // only updated below.
        System.out.println(" debug selectPosition: " + selectPosition);
        System.out.println(" debug currentSelect: " + currentSelect);
        for (TagEditGridPojo data : listData) {
            data.setOnSelect(false);
        }
        // currentSelect is set before the get. A position outside the list, or any position on an
        // empty list, leaves currentSelect at that value with every flag cleared when get throws
        // IndexOutOfBoundsException.
        currentSelect = selectPosition;
        listData.get(selectPosition).setOnSelect(true);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 对外调用接口
    ///////////////////////////////////////////////////////////////////////////
    public ArrayList<TagEditGridPojo> getListData() {
        return listData;
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

}
