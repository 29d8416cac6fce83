/*
 * Shows one page of TagEditGridItem views in a GridLayout. The caller sets the layout with
 * setLayoutId, and the items and grid size with setContent, before the fragment is shown. Each
 * onStart then places the items into the grid, and each onStop detaches them, so the same item
 * views can be added again when the page restarts. Static helpers build items from TagEditGridPojo
 * data and look one up by its click id.
 */
package com.selrelix.selrelix.pojo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selrelix.selrelix.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewPagerFragment extends Fragment{

    private int layoutId = 0;
    private int pageMaxItemColumn = 3, pageMaxItemRow = 1, pageMaxItemCount;
    private View pageView;
    /**
     * Context from onAttach, used to create blank filler items for cells past the end of the list.
     */
    private Context fatherContext;
    private GridLayout rootGridView;
    private LinearLayout rootView;
    private List<TagEditGridItem> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = inflater.inflate(layoutId,container,false);
        return pageView;
    }

    @Override
    public void onAttach(Context context) {
        fatherContext = context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        if (list != null) {
            rootGridView = pageView.findViewById(R.id.gridView);
            rootGridView.setColumnCount(pageMaxItemColumn);//定义每页item列数
            // A row count below 1 is replaced by enough rows for the whole list and stored back in
            // the field: 7 items in 3 columns give n = 2 and m = 1, so 3 rows. The column count
            // must be positive, since it is used as a divisor.
            if(pageMaxItemRow < 1){
                int m = list.size() % pageMaxItemColumn;//默认列数有多少个不完整行
                int n = list.size() / pageMaxItemColumn;//默认列数有多少个完整行
                pageMaxItemRow = m == 0 ? n : n + 1 ;//如果没有不完整行行数则为n，有则为n+1
            }
            rootGridView.setRowCount(pageMaxItemRow);//定义item行数
            for (int i = 0; i < pageMaxItemRow; i++){
                for (int j = 0; j < pageMaxItemColumn; j++) {
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(j, 1.0f);
                    layoutParams.rowSpec = GridLayout.spec(i, 1.0f);
                    // Zero size with weight 1.0 in both specs gives every cell an equal share of
                    // the grid.
                    layoutParams.width = 0;
                    layoutParams.height = 0;

                    // Cell (i, j) takes item j + i * columns; cells past the end of the list get
                    // new empty items, so the grid stays full.
                    TagEditGridItem item = (j + i * pageMaxItemColumn < list.size()) ? list.get(j + i * pageMaxItemColumn) : new TagEditGridItem(fatherContext);
                    rootGridView.addView(item, layoutParams);
                }
            }

        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;

    }

    public void setContent(List<TagEditGridItem> list, int pageMaxItemRow, int pageMaxItemColumn){
        this.list = list;
        this.pageMaxItemColumn = pageMaxItemColumn;
        this.pageMaxItemRow = pageMaxItemRow;

    }

    /**
     * Creates one item per pojo, in list order, giving each its button id, the shared click
     * handler and the pojo, before setGridData fills its views.
     */
    public static ArrayList<TagEditGridItem> getItemList(Context activityFrom, ArrayList<TagEditGridPojo> gridItemList, TagEditGridItem.OnClickEvent btnEvent) {
        ArrayList<TagEditGridItem> list = new ArrayList<>();
        for (TagEditGridPojo pojo : gridItemList){
            TagEditGridItem item = new TagEditGridItem(activityFrom);
            item.setOnclickId(pojo.getBtnItemId());
            item.setEvent(btnEvent);
            item.setData(pojo);
            list.add(setGridData(activityFrom, item));

        }
        return list;
    }

    /**
     * Makes only the chosen centre view visible, image or text, and leaves the other one as the
     * item already had it.
     */
    public static TagEditGridItem setGridData(Context activityFrom, TagEditGridItem gridItem){
        TagEditGridPojo pojo = gridItem.getData();
        gridItem.getTitleTV().setText(pojo.getTitle());
        if(pojo.getIsPicCenter()){
            gridItem.getCenterImageV().setVisibility(View.VISIBLE);
            gridItem.getCenterImageV().setImageDrawable(ContextCompat.getDrawable(activityFrom,pojo.getIconId()));
        }else{
            gridItem.getCenterTV().setVisibility(View.VISIBLE);
            gridItem.getCenterTV().setText(pojo.getCenterStr());
        }
        gridItem.setShadow(pojo.isOnSelect());
        gridItem.showLittleBGView(pojo.isShowLittleBG());
        gridItem.getBottomTV().setText(pojo.getBottomStr());

        return gridItem;
    }

    /**
     * Click ids are compared with ==. When nothing matches, the first item is returned, and an
     * empty list throws IndexOutOfBoundsException from get(0).
     */
    public static TagEditGridItem getGridItemByBtnId(ArrayList<TagEditGridItem> itemList, TagEditGridPojo.girdItemId itemId){
        for(TagEditGridItem item : itemList){
            if(item.getOnclickId() == itemId){
                return item;
            }
        }
        return itemList.get(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching here lets onStart add the same item instances again, because a view that still
        // has a parent cannot be added once more.
        rootGridView.removeAllViews();
    }


}
