/*
 * Builds a full-width dialog pinned to the bottom of the screen that lists ItemPojo entries and
 * reports taps through ItemOnClickEvent. The constructor wires everything at once: it inflates the
 * list layout, ItemAdapter renders each entry's content, the item listener hands the tapped
 * entry's id and content to the callback, and an exit button dismisses. Callers then show the
 * dialog through getDialog. Tapping an item does not dismiss the dialog, so the callback must
 * close it if that is wanted.
 */
package com.selrelix.selrelix.DialogGroup;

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
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.selrelix.R;

import java.util.ArrayList;

public class BottomSelectDialog {
    /*
        记录 底部显示的一个 列表 选中弹窗
     */
    private Dialog bgSetDialog;

    public BottomSelectDialog(Context context, final ArrayList<ItemPojo> inputList, final ItemOnClickEvent event){
        //初始化各个变量
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);

        // 列表展示
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select,null);

        ListView listView = contentView.findViewById(R.id.listView);


        // The adapter and the listener share inputList, so row i is list index i. The callback
        // receives that entry's own id, not the row position.
        listView.setAdapter(new ItemAdapter(context, inputList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                event.ItemOnClick(inputList.get(i).getId(),inputList.get(i).getContent());
            }
        });

        contentView.findViewById(R.id.dialog_button_exit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The exit button is the only control in this class that closes the
                        // dialog.
                        bgSetDialog.dismiss();
                    }
                }
        );

        bgSetDialog.setContentView(contentView);

        // 获取弹窗所在的窗体
        Window dialogWindow = bgSetDialog.getWindow();
        // 窗口置于底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Width is the default display's size in pixels, so the dialog spans the whole screen.
        // lp.y of 0 keeps it flush with the bottom edge, given BOTTOM gravity.
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        // 获取窗口对象的参数
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度为屏幕宽度
        lp.width = point.x;
        // 纵向偏移为0
        lp.y = 0;
        // 设置属性
        dialogWindow.setAttributes(lp);

    }

    public Dialog getDialog(){
        return bgSetDialog;
    }

    /**
     * Each row view keeps its ViewHolder in its tag, so a recycled row reuses the found TextView.
     */
    private static class ViewHolder{
        TextView textView;
    }

    private static class ItemAdapter extends BaseAdapter{

        LayoutInflater layoutInflater;

        Context context;

        ArrayList<ItemPojo> list;

        ItemAdapter(Context context, ArrayList<ItemPojo> inputList){
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = inputList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // convertView is null only for rows not yet inflated. A recycled row carries its
            // ViewHolder from setTag and skips findViewById.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.bottom_dialog_item_bottom_select, null);
                viewHolder.textView = convertView.findViewById(R.id.item_tv);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(list.get(position).getContent());
            return convertView;
        }
    }

    /**
     * 点击事件回调
     */
    public interface ItemOnClickEvent{
        /**
         * id is the tapped ItemPojo's id, and content is its displayed text.
         */
        void ItemOnClick(int id, String content);
    }


    /**
     * Plain holder in which id defaults to 0 and content to null until set.
     */
    public static class ItemPojo {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
