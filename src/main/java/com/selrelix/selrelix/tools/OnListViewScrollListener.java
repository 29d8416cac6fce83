/*
 * Scroll listener for a ListView that asks a registered listener to load more data once the user
 * stops scrolling with the last row visible. onScroll keeps the last visible position and the
 * total row count, and onScrollStateChanged checks them when scrolling goes idle. isLoading blocks
 * further requests until the caller calls loadComplete, which also hides the footer view.
 */
package com.selrelix.selrelix.tools;

import android.view.View;
import android.widget.AbsListView;

/**
 * 实现ListView的滑动到底部，加载剩余数据
 */
public class OnListViewScrollListener implements AbsListView.OnScrollListener {
 
    // 设置一个接口来实现加载的方法
    public interface OnloadDataListener {
        public void onLoadData();
    }
    public int targetTagId = 1;

    public final int pageItemCount = 15 ;

    public int allCount = 0 ;
    private View footer;//底部布局
     
    // 设置一个变量来控制当前页面是否处于加载状态
    private boolean isLoading;
 
    // 当前ListView所显示的最后一条数据
    private int lastItem;
 
    // 当前总项数
    private int totalItemCount;
 
    private OnloadDataListener listener;// Activity中接口的对象
 
    // 在构造方法中，获取ListView的底部加载框
    public OnListViewScrollListener(View footer) {
        this.footer = footer;
        // Starts in the not-loading state with the footer hidden.
        loadComplete();
    }
 
    // 一个方法来调用接口
    public void setOnLoadDataListener(OnloadDataListener listener) {
        this.listener = listener;
    }
 
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到最后一条数据并停止滚动时，若不在加载中则触发加载
        if (!isLoading && lastItem == totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            System.out.println("debug 触发加载数据");
            // Set before the callback so later idle events cannot fire a second load;
            // setOnLoadDataListener must have been called before this point.
            isLoading = true;
            // 调用activity的接口方法，告诉Activity进行加载数据
            listener.onLoadData();
        }
    }
 
    /**
     * 重写该方法，获取ListView的最后一行
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One past the last visible position, e.g. first 10 plus 12 visible gives 22, which equals
        // a total of 22 when the last row is on screen.
        lastItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
 
 
    /**
     * Must be called by the loader after each load finishes, or no further load is ever triggered.
     */
    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }
}
