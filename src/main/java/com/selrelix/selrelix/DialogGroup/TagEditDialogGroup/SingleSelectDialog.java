/*
 * Builds a bottom-anchored dialog that lists DataConfig.ItemValueData entries by their content
 * text. Tapping a row passes that entry to the caller's ItemOnClickEvent and then closes the
 * dialog. The constructor does all of the setup, and the caller shows the dialog through
 * getDialog(). The window spans the display width and has a fixed height of 300 passed through
 * AppUtils.Dp2Px.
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
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.tools.AppUtils;

import java.util.ArrayList;

public class SingleSelectDialog {
    private Dialog bgSetDialog;
    private ArrayList<DataConfig.ItemValueData> list;

    /**
     * The click listener and the adapter both read this same list field, so a row's position maps
     * straight to the entry shown in that row.
     */
    public SingleSelectDialog(Context context, String title, ArrayList<DataConfig.ItemValueData> list, final ItemOnClickEvent event){
        this.list = list;
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        LayoutInflater inflater    = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_bottom_bushing_select, null);


        TextView titleTV = v.findViewById(R.id.titleTV);
        titleTV.setText(title);

        ListView bushingSelectList= v.findViewById(R.id.bushingSelectList);

        BushingAdapter adapter = new BushingAdapter(context, this.list);
        bushingSelectList.setAdapter(adapter);


        bushingSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
                // The callback runs before dismiss, so the caller gets the selected entry while
                // the dialog is still open.
                event.ItemOnClick(SingleSelectDialog.this.list.get(position));
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.setContentView(v);


        /*  获取当前屏幕的大小  */
        Point p = new Point();
        // Reads the display size in pixels so that the dialog width below can match the full
        // screen width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(p);


        /*  获取对话框当前的参数值  */
        Window win = bgSetDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width follows the display's x size, while the height stays fixed whatever the list
        // length, so longer lists scroll inside the ListView.
        lp.width  = p.x;
        lp.height = AppUtils.Dp2Px(context, 300);
        win.setAttributes(lp);
    }

    public Dialog getDialog(){
        return bgSetDialog;
    }

    /**
     * Callback for a single tap on a row, which receives the tapped entry.
     */
    public interface ItemOnClickEvent{
        public void ItemOnClick(DataConfig.ItemValueData data);
    }


    private static class BushingAdapter extends BaseAdapter {
        ArrayList<DataConfig.ItemValueData> list;
        LayoutInflater layoutInflater;
        Context context;

        BushingAdapter(Context context, ArrayList<DataConfig.ItemValueData> list){
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.list  = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, which is harmless here because the click listener resolves
            // the entry by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder_Bushing holder;

            // A row is inflated only when the ListView has no recycled view to reuse. A reused
            // view already carries its holder as a tag, so findViewById is not repeated.
            if (convertView == null) {
                holder = new ViewHolder_Bushing();

                convertView = layoutInflater.inflate(R.layout.bottom_dialog_item_bushing, null);
                holder.textView = convertView.findViewById(R.id.item_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_Bushing) convertView.getTag();
            }

            // The text is set on every call, fresh or recycled, so a reused row never keeps the
            // previous entry's content.
            holder.textView.setText(list.get(position).getContent());

            return convertView;
        }
    }


    /**
     * Caches the row's TextView so that a recycled row can be updated without another lookup.
     */
    private static class ViewHolder_Bushing {
        TextView textView;
    }


}
