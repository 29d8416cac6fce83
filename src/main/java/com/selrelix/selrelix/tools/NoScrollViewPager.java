/*
 * A ViewPager whose touch paging stays off until setPageScroll(true) is called. While it is off,
 * both touch hooks return false, so the pager neither takes touches from its children nor moves,
 * and pages change only through setCurrentItem.
 */
package com.selrelix.selrelix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 默认不能滑动翻页的 ViewPager，翻页只通过 setCurrentItem；setPageScroll(true) 后恢复滑动
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isPageScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageScroll(boolean pageScroll) {
        isPageScroll = pageScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so super never sees the event while paging is off.
        return isPageScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isPageScroll && super.onTouchEvent(ev);
    }
}
