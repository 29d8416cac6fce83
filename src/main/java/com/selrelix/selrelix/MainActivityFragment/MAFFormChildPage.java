/*
 * Shows one list of tags from the database, loaded a page at a time. A worker thread reads the
 * total count and the rows, and mHandler applies them to mList and the adapter on the main thread.
 * Scrolling to the footer appends the next page, keyed by the last row's tagId, while onResume
 * reloads from the start. A long press enters multi-select, where taps toggle row positions in
 * currentSelectByMore. Deletion removes those rows from mList in descending index order, then
 * deletes them in the database by tagId and refreshes the count.
 */
package com.selrelix.selrelix.MainActivityFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.TagEditActivity;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.tools.AppUIDataTools.TagEditActivity_TagListBuilder;
import com.selrelix.selrelix.tools.OnListViewScrollListener;
import com.selrelix.selrelix.tools.SqlliteGroup.DatabaseHelper;
import com.selrelix.selrelix.tools.System.ThreadUtils;

import java.util.ArrayList;

/**
 * List page of tags that serves either saved tags or history, chosen by isSavePage.
 * setDatabaseHelper must be called before the reload that onResume schedules (300 ms later) runs,
 * because the reload dereferences databaseHelper on a worker thread. A page the fragment manager
 * restores gets it when the parent pager shows it again.
 */
public class MAFFormChildPage extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so initView can already use it to inflate
     * the footer and build the adapter.
     */
    private Context fatherContext;
    /**
     * Made visible only when the database count read by getDataCount is below 1.
     */
    private TextView shadowView;

    // 数据库读写对象
    private DatabaseHelper databaseHelper;

    //ListView 对象
    private ListView listView;
    // List 滚动加载
    private View footerView;//页脚view
    private TextView footerTV;
    private OnListViewScrollListener scrollListener;
    // 内部保存历史数据
    private ArrayList<ListTagPojo> mList;
    private PageListAdapter listAdapter;

    //handlerTag
    private final int handlerTag_reloadList = 0;
    private final int handlerTag_checkShadow = 1;
    private final int handlerTag_scrollLoadComplete = 2;
    private final int handlerTag_showNoData = 3;

    private View pageView;

    public interface ItemOnclick {
        void itemOnclick(int itemPosition);
    }

    // 多选删除相关功能
    private LinearLayout selectMoreGroup;
    /**
     * Holds positions into mList, not tagIds. The entries are Integers, so removing one by value
     * needs Integer.valueOf.
     */
    private ArrayList<Integer> currentSelectByMore = new ArrayList<>(); // 存放子项下标
    private boolean isSelectMore = false;

    // 选项按钮
    private LinearLayout groupCloseBtn;
    private LinearLayout groupDelBtn;

    // 是否为保存过的数据的页面
    boolean isSavePage = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView reads views from pageView, so it must run after this inflate.
        pageView = inflater.inflate(R.layout.activity_mf_form_child, container, false);
        initView();
        return pageView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fatherContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setDatabaseHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * 初始化控件，请勿手动调用
     */
    private void initView() {
        mList = new ArrayList<>();
        System.out.println("是否为保存页面：" + isSavePage);

        listView = pageView.findViewById(R.id.formChildListView);
        shadowView = pageView.findViewById(R.id.shadowView);

        // 多选功能相关
        selectMoreGroup = pageView.findViewById(R.id.selectsGroup);
        pageView.findViewById(R.id.selectsGroup_closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitSelectMore();
            }
        });
        pageView.findViewById(R.id.selectsGroup_removeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag();
            }
        });
        pageView.findViewById(R.id.selectsGroup_selectAllBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps positions from being added twice. At most 200 positions are
                // selected, so with 250 loaded rows only positions 0 to 199 are chosen.
                currentSelectByMore.clear();
                for (int i = 0; i < Math.min(mList.size(), 200); i++)
                    currentSelectByMore.add(i);
                listAdapter.notifyDataSetChanged();
                checkShadow();
            }
        });

        // 底部加载更多提示
        footerView = LayoutInflater.from(fatherContext).inflate(R.layout.item_maf_form_list_foot, null);
        footerTV = footerView.findViewById(R.id.loadText);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);

        // ScrollController
        scrollListener = new OnListViewScrollListener(footerView);
        scrollListener.setOnLoadDataListener(new OnListViewScrollListener.OnloadDataListener() {
            @Override
            public void onLoadData() {
                // 滚动到底部需要加载更多数据时被调用
                if (mList.size() < scrollListener.allCount) {
                    footerTV.setText(getString(R.string.homeP_formP_loading_data));
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            getData(true);
                        }
                    });
                    System.out.println("触发加载数据，向数据库获取更多数据");
                } else {
                    showNotData();
                }
            }
        });
        listView.setOnScrollListener(scrollListener);

        // ListView
        listAdapter = new PageListAdapter(fatherContext, new ItemOnclick() {
            @Override
            public void itemOnclick(int itemPosition) {

            }
        });
        listView.setAdapter(listAdapter);

        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("点击了第" + position + "个");
                // The footer row follows the labels; it is no label to open or select.
                if (position >= mList.size()) return;
                if (isSelectMore) {
                    addSelected(position);
                } else {
                    Intent intent = new Intent(fatherContext, TagEditActivity.class);
                    intent.putExtra("IntentKey_isNew", false);
                    ListTagPojo tagPojo = mList.get(position);
                    System.out.println("temp358 测试6 : " + tagPojo.getBushType().getId());

                    // The chosen row is handed over through a static field on TagEditActivity;
                    // only the isNew flag travels as an intent extra.
                    TagEditActivity.SendListTagPojo = mList.get(position);
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("长按了第" + position + "个");
                // Returning false for the footer leaves its long press unconsumed. Returning true
                // below keeps a normal click from also firing for the same press.
                if (position >= mList.size()) return false;
                // Only the first long press opens the selection bar; later long presses just
                // toggle, as taps do in this mode.
                if (!isSelectMore) {
                    isSelectMore = true;
                    selectMoreGroup.setVisibility(View.VISIBLE);
                }
                addSelected(position);
                return true;
            }
        });
    }

    /**
     * 显示底部提示
     */
    private void showNotData() {
        // Ends the listener's current load, then keeps the footer visible with the no-more-data
        // text so scrolling shows why nothing loads.
        scrollListener.loadComplete();
        footerTV.setText(fatherContext.getString(R.string.homeP_formP_notMoreData));
        footerView.setVisibility(View.VISIBLE);
        System.out.println("触发加载数据，但是数据库没有更多数据了");
    }

    /**
     * 重新获取数据并且更新ListView
     */
    private void reloadData() {
        // The count is read before the rows because the checkShadow calls triggered by getData's
        // messages decide on allCount.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据数量
                getDataCount();
                // 获取数据
                getData(false);
            }
        }, 300);
    }

    /**
     * 添加已选指针，如果已存在则移除该指针项
     *
     * @param position 被点击的子项下标
     */
    private void addSelected(int position) {
        System.out.println(" *********************** ");
        System.out.println("操作前选中数量：" + currentSelectByMore.size());
        StringBuilder sb = new StringBuilder();
        for (int item : currentSelectByMore) sb.append(item + ", ");
        System.out.println("存在的数据为：" + sb.toString());

        // A second tap on the same position unselects it. remove(Integer.valueOf) removes by
        // value, whereas remove(int) would remove the entry at that index.
        if (currentSelectByMore.contains(position)) {
            System.out.println(position + " 存在，需要删除");
            currentSelectByMore.remove(Integer.valueOf(position));
        } else {
            System.out.println(position + " 不存在，需要添加");
            currentSelectByMore.add(Integer.valueOf(position));
        }

        // The redraw lets getView apply the new highlight. checkShadow then leaves select mode if
        // the count is below 1.
        listAdapter.notifyDataSetChanged();
        checkShadow();
        System.out.println("操作 完成后 选中数量：" + currentSelectByMore.size());
    }

    /**
     * 选中Item时设置高亮
     *
     * @param itemView     需要高亮的item
     * @param needHighLight 是否需要高亮
     */
    private void setItemLight(View itemView, boolean needHighLight) {
        // Both states are set explicitly because a recycled row view keeps the previous row's
        // background.
        if (itemView != null)
            itemView.setBackgroundColor(needHighLight ? Color.parseColor("#993C7AEB") : Color.parseColor("#00000000"));
    }

    /**
     * ListView 无数据时显示提示透明文字
     */
    private void checkShadow() {
        // Decides on the database total, not mList.size(). An empty count also ends multi-select.
        if (scrollListener.allCount < 1) {
            shadowView.setVisibility(View.VISIBLE);
            quitSelectMore();
        } else
            shadowView.setVisibility(View.GONE);
    }

    /**
     * 获取数据数量
     */
    private void getDataCount() {
        System.out.println("databaseHelper 是否为空：" + (databaseHelper == null));
        // Runs on the worker thread and needs databaseHelper to be set already.
        scrollListener.allCount = databaseHelper.getDataCount(!isSavePage);
        System.out.println("拿到数据总数：" + scrollListener.allCount);
    }

    /**
     * 获取代办符单，在得到数据后向主线程发送结果数据
     *
     * @param isLoadData 是否需要附加数据
     */
    private void getData(boolean isLoadData) {
        System.out.println("temp358 测试6");

        if (isLoadData) {
            System.out.println("temp358 测试5");
            // Appending pages by the tagId of the last loaded row, not by a page number. An empty
            // list (none loaded yet, or all deleted) loads from the start, as a reload does.
            scrollListener.targetTagId = mList.isEmpty() ? -1 : mList.get(mList.size() - 1).getTagId();
        } else {
            // A full reload: -1 plus clearing mList (arg1 0, on the main thread) replaces the list
            // instead of appending to it.
            scrollListener.targetTagId = -1;
        }
        ArrayList<ListTagPojo> loaded = databaseHelper.getDataLimit(!isSavePage, scrollListener.targetTagId, scrollListener.pageItemCount);
        System.out.println("拿到了多少个 TagPojo？" + loaded.size());
        // This method runs off the main thread, so the rows and all UI work are posted: mList is
        // changed only on the main thread, together with notifyDataSetChanged. The messages are
        // handled in the order sent.
        mHandler.obtainMessage(handlerTag_reloadList, isLoadData ? 1 : 0, 0, loaded).sendToTarget();
        mHandler.sendEmptyMessage(handlerTag_checkShadow);
        mHandler.sendEmptyMessage(handlerTag_scrollLoadComplete);
        // A short page means the database has no more rows. For example, with pageItemCount 20 and
        // 7 rows returned, the footer switches to the no-more-data text.
        if (loaded.size() < scrollListener.pageItemCount)
            mHandler.sendEmptyMessage(handlerTag_showNoData);
    }

    /**
     * 在主线程接收数据加载结果并更新界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case handlerTag_reloadList:
                    // arg1 is 0 only for a full reload; appended pages keep the rows already
                    // shown.
                    if (msg.arg1 == 0) mList.clear();
                    mList.addAll((ArrayList<ListTagPojo>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                    checkShadow();
                    break;
                case handlerTag_checkShadow:
                    checkShadow();
                    break;
                case handlerTag_scrollLoadComplete:
                    scrollListener.loadComplete();
                    break;
                case handlerTag_showNoData:
                    showNotData();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the return from TagEditActivity, loads only the first page again,
        // so rows added by scrolling must be scrolled in again.
        reloadData();
    }

    // **********************************************
    // ******************* 外部调用 ******************
    // **********************************************

    /**
     * 获取当前 Form Child 页面是否为可多选状态
     *
     * @return true 可多选状态 ，false 非可多选状态
     */
    boolean isSelectMore() {
        return isSelectMore;
    }

    /**
     * 退出多选状态
     */
    void quitSelectMore() {
        // Clearing the positions and notifying removes every highlight. checkShadow also calls
        // this when the count drops below 1.
        isSelectMore = false;
        selectMoreGroup.setVisibility(View.GONE);
        currentSelectByMore.clear();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 删除多选的选中数据
     */
    private void removeTag() {
        if (currentSelectByMore.size() > 0) {
            // Sorting in descending order makes index-based removal correct. If 2 and 5 were
            // removed in ascending order, removing 2 first would shift old row 5 to index 4, and
            // index 5 would then remove old row 6.
            doDownList();
            StringBuilder removeList = new StringBuilder();
            for (int i : currentSelectByMore) {
                if (!removeList.toString().equals("")) removeList.append(",");
                // Each tagId is read before its row is removed. With tagIds 12 and 9 selected at
                // positions 5 and 2, the string becomes "12,9".
                removeList.append(mList.get(i).getTagId());
                mList.remove(i);
            }
            currentSelectByMore.clear();
            listAdapter.notifyDataSetChanged();
            System.out.println("需要删除的数据列表：" + removeList.toString());
            // The database delete runs after the in-memory removal. allCount changes only when
            // removeDBTag's worker finishes, so the checkShadow below still sees the old count.
            removeDBTag(removeList.toString());
            checkShadow();
        }
    }

    /**
     * 将选中列表按下标从大到小排序，删除时下标不会错位
     */
    private void doDownList() {
        // Builds a descending list by insertion: each item walks the sorted list, swaps in
        // wherever it is larger, and carries the smaller value on; the last carried value is
        // appended. Trace for 2, 5, 3: [2]; then 5 displaces 2, giving [5, 2]; then 3 displaces 2,
        // giving [5, 3, 2].
        ArrayList<Integer> sorted = new ArrayList<>();
        for (int item : currentSelectByMore) {
            if (sorted.size() < 1) {
                sorted.add(item);
                continue;
            }
            for (int i = 0; i < sorted.size(); i++) {
                if (item > sorted.get(i)) {
                    int smaller = sorted.get(i);
                    sorted.set(i, item);
                    item = smaller;
                }
            }
            sorted.add(item);
        }
        // Replaces the list object itself; removeTag then iterates this new, sorted list.
        currentSelectByMore = sorted;
    }

    /**
     * 调用数据库模块删除该符单
     *
     * @param tagIds 以逗号分隔的待删除 tagId 列表
     */
    private void removeDBTag(String tagIds) {
        System.out.println("执行删除 tagId：" + tagIds);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Only the count is refreshed here. The visible list was already trimmed in memory
                // by removeTag; the empty-state check then runs again on the new count.
                databaseHelper.removeTag(tagIds);
                getDataCount();
                mHandler.sendEmptyMessage(handlerTag_checkShadow);
            }
        });
    }

    // **********************************************
    // **********************************************


    // 自定义Adapter
    private class PageListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ItemOnclick itemOnclick;

        PageListAdapter(Context context, ItemOnclick itemOnclick) {
            this.itemOnclick = itemOnclick;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts only rows; ListView adds the footer on its own.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            System.out.println("temp358 测试4");

            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id changes when rows before it are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates once per new view and keeps the holder in the view's tag; recycled views
            // reuse it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.listview_item_form_page, null);
                holder.executeFlag = convertView.findViewById(R.id.executeFlag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The highlight is keyed by position, matching what currentSelectByMore stores.
            setItemLight(convertView, currentSelectByMore.contains(position));

            ListTagPojo item = (ListTagPojo) getItem(position);
            ViewGroup rootGroup = convertView.findViewById(R.id.rootView);
            // A recycled view still holds the previous row's children, so the group is emptied
            // before it and the item are passed to the builder.
            rootGroup.removeAllViews();
            new TagEditActivity_TagListBuilder(fatherContext, rootGroup, item);
            // Both branches set visibility, so a recycled view does not keep the previous row's
            // flag.
            if (item.isExecuted()) holder.executeFlag.setVisibility(View.VISIBLE);
            else holder.executeFlag.setVisibility(View.GONE);

            return convertView;
        }

        private class ViewHolder {
            TextView executeFlag;
        }
    }
}
