/*
 * Shows a bottom-anchored list dialog of the entries in DataConfig.bushingList_1 and passes the
 * tapped entry back through ItemOnClickEvent. The constructor does all the setup. It inflates the
 * layout, binds BushingAdapter to the list and wires the row click, then sizes the window to the
 * full screen width and 300 dp tall. Callers get the Dialog from getDialog and show it themselves;
 * tapping a row reports the item and then dismisses.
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

/*-----------------------------------------------------------------------
 说明：衬套选择器 <br>
 -----------------------------------------------------------------------*/
public class BushingSelectDialog {
    private Dialog bgSetDialog;

    /**
     * Holds the same list object as DataConfig.bushingList_1, not a copy. The adapter rows and the
     * click lookup by position therefore read the same data and see any change made to that shared
     * list.
     */
    private ArrayList<DataConfig.ItemValueData> list = DataConfig.bushingList_1;


    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////
    public BushingSelectDialog(Context context, ItemOnClickEvent event) {
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        View bushingView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_bushing_select, null);
        ListView lv = bushingView.findViewById(R.id.bushingSelectList);
        BushingAdapter adapter = new BushingAdapter(context, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by position in list rather than by id, since getItemId
                // gives 0 for every row. The callback runs before dismiss is called.
                event.ItemOnClick(list.get(position));
                bgSetDialog.dismiss();
            }
        });
        bgSetDialog.setContentView(bushingView);

        // getSize fills p with the display size in pixels, and p.x becomes the window width so the
        // sheet spans the screen. Gravity.BOTTOM pins the window to the bottom edge, and Dp2Px
        // turns 300 dp into pixels for a fixed height.
        Point p = new Point();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getSize(p);
        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = p.x;
        params.height = AppUtils.Dp2Px(context,300f);
        window.setAttributes(params);
    }

    /**
     * The dialog is not shown here; the caller calls show() on what this returns.
     */
    public Dialog getDialog() {
        return bgSetDialog;
    }

    /**
     * Callback for a chosen row; it receives the ItemValueData at the tapped position.
     */
    public interface ItemOnClickEvent {
        void ItemOnClick(DataConfig.ItemValueData selectData);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 列表adapter
    ///////////////////////////////////////////////////////////////////////////
    private static class BushingAdapter
            extends BaseAdapter {
        LayoutInflater layoutInflater;
        Context context;
        ArrayList<DataConfig.ItemValueData> list;

        BushingAdapter(Context context, ArrayList<DataConfig.ItemValueData> list) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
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

        /**
         * Reuses a recycled row when the ListView passes one. The ViewHolder stored in the row's
         * tag keeps the TextView, so findViewById runs only when a row is first inflated. The text
         * always comes from getContent of the item at i.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder_Bushing viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder_Bushing();
                view = layoutInflater.inflate(R.layout.bottom_dialog_item_bushing, null);
                viewHolder.textView = view.findViewById(R.id.item_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_Bushing)view.getTag();
            }

            viewHolder.textView.setText(list.get(i).getContent());
            return view;
        }
    }

    private static class ViewHolder_Bushing {
        TextView textView;
    }
}
