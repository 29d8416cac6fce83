/*
 * Shows a bottom-anchored, screen-wide, 300dp-tall dialog with a title, a three-column grid of
 * TagEditGridPojo cells and a confirm button. The constructor pads the caller's list with blank
 * cells to fill the last row, and both the adapter and the click listener index that same padded
 * list. Cell clicks report the cell's button id to the host, which is expected to update the
 * pojos' selection flags and call updateSelect to redraw. The confirm button reports onSelect and
 * closes the dialog.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.TagEditGridPojo;
import com.selrelix.selrelix.tools.AppUtils;

import java.util.ArrayList;

public class TagStyleGridBottomDialog {
    private Dialog bgSetDialog;
    private GridView gridView;
    private MyAdapter myAdapter;

    public interface ItemOnClickEvent{
        public void ItemOnClick(int btnId);
        public void onSelect();
    }

    public TagStyleGridBottomDialog(Context context,String title, final ArrayList<TagEditGridPojo> listData, final ItemOnClickEvent event) {
        // pad the list with blank cells so the last row is full
        int blankQuantity = listData.size()%3;
        if(blankQuantity!=0){
            for(int i = 0;i<3-blankQuantity;i++){
                TagEditGridPojo blank = new TagEditGridPojo();
                blank.setContentNull(true);
                listData.add(blank);
            }
        }
        
        // The BottomDialogStyle theme is applied to the dialog here; the window's gravity and size
        // are set at the end of the constructor.
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);

        View dialogView =  LayoutInflater.from(context).inflate(R.layout.dialog_bottom_grid_select,null);
        gridView = dialogView.findViewById(R.id.gridView);
        gridView.setNumColumns(3);
        myAdapter = new MyAdapter(context,listData);
        gridView.setAdapter(myAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same padded list the adapter shows, so grid positions and
                // list entries line up.
                int btnId = listData.get(i).getBtnId();
                System.out.println("点击id："+btnId);

                // Only ids above -1 are reported; other cells are ignored on click.
                if(btnId>-1) {
                    event.ItemOnClick(btnId);
                }
            }
        });

        dialogView.findViewById(R.id.onSelectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onSelect runs before the dismiss, while the dialog is still showing.
                event.onSelect();
                bgSetDialog.dismiss();
            }
        });
        ((TextView)dialogView.findViewById(R.id.titleTV)).setText(title);

        bgSetDialog.setContentView(dialogView);

        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getSize(size);

        // Anchors the window to the screen bottom, spanning the full display width with a fixed
        // height of 300dp converted to pixels.
        Window wd=bgSetDialog.getWindow();
        wd.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = wd.getAttributes();
        params.width = size.x;
        params.height = AppUtils.Dp2Px(context, 300);
        wd.setAttributes(params);
    }

    public Dialog getDialog(){
        return bgSetDialog;
    }

    /**
     * Redraws every cell, so selection flags that the host changed on the shared pojos become
     * visible without rebuilding the dialog.
     */
    public void updateSelect(){
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the cell's child views in the row view's tag, so recycled cells skip the findViewById
     * calls.
     */
    private static class ViewHolder {
        TextView centerTV,bottomTV;
        ImageView centerImgV,selectImgV;
    }

    private static class MyAdapter extends BaseAdapter {

        LayoutInflater layoutInflater; //获得一个LayoutInflater对象
        Context context;
        ArrayList<TagEditGridPojo> list;

        MyAdapter(Context context,ArrayList<TagEditGridPojo> dataList){
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = dataList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        /**
         * Every item reports id 0; the click listener works from the position, not this id.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Each branch sets the visibility of both center views and the tick. A recycled view still
         * carries the previous cell's state, which would otherwise show through.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            View rootView = null;
            TagEditGridPojo pojo = list.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                rootView = layoutInflater.inflate(R.layout.bottom_dialog_item_gird_select, viewGroup,false);

                //获得控件对象
                holder.centerTV = rootView.findViewById(R.id.tagEdit_centerTV);
                holder.centerImgV = rootView.findViewById(R.id.tagEdit_centerImageV);
                holder.bottomTV = rootView.findViewById(R.id.tagEdit_bottomTV);
                holder.selectImgV = rootView.findViewById(R.id.tickImgV);
                rootView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rootView = convertView;
            }

            // Blank padding cells show nothing, also in a recycled view.
            if(!pojo.isContentNull()){
                // The center shows either the icon or the text, and the other view is hidden with
                // GONE.
                if(pojo.getIsPicCenter()){
                    holder.centerImgV.setImageResource(pojo.getIconId());
                    holder.centerImgV.setVisibility(View.VISIBLE);
                    holder.centerTV.setVisibility(View.GONE);
                }else{
                    holder.centerTV.setText(pojo.getCenterStr());
                    holder.centerTV.setVisibility(View.VISIBLE);
                    holder.centerImgV.setVisibility(View.GONE);
                }

                // An unselected tick uses INVISIBLE, not GONE, so it keeps its space and the cell
                // layout does not shift when selection changes.
                if(pojo.isOnSelect()){
                    holder.selectImgV.setVisibility(View.VISIBLE);
                }else{
                    holder.selectImgV.setVisibility(View.INVISIBLE);
                }

                holder.bottomTV.setText(pojo.getBottomStr());
            }else{
                holder.centerImgV.setVisibility(View.GONE);
                holder.centerTV.setVisibility(View.GONE);
                holder.selectImgV.setVisibility(View.INVISIBLE);
                holder.bottomTV.setText("");
            }
            return rootView;
        }
    }
}
