/*
 * A ListView that judges each drag by its first movements. A drag that moves more vertically than
 * horizontally is intercepted, so the list scrolls itself. Other drags are left for the child
 * rows.
 */
package com.selrelix.selrelix.tools.ExtendView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 纵向滑动时拦截触摸事件的ListView
 */
public class ItemScrollListView extends ListView {

    private float startX;
    private float startY;
    private int flag = 0;

    public ItemScrollListView(Context context){
        super(context);
    }

    public ItemScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 纵向滑动距离大于横向时拦截，交给ListView自身滚动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is passed to the list's own handler first, so the list follows the gesture
        // even while the children still receive it.
        onTouchEvent(ev);
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            startX=ev.getX();
            startY=ev.getY();
            flag = 0;
            return false;
        } else  if(ev.getAction()==MotionEvent.ACTION_MOVE){
            float x=ev.getX() - startX;
            float y=ev.getY() - startY;
            // For example, dx=10 and dy=30 intercept. Once flag is set to 1, it stays there until
            // the next ACTION_DOWN.
            if(Math.abs(x)<Math.abs(y)){
                flag = 1;
                return true;
            }
            return false;
        }else if(ev.getAction()==MotionEvent.ACTION_UP){
            // A release is intercepted only if some earlier move in this gesture was mostly
            // vertical.
            return flag==1;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
