/*
 * GridView that measures to the height of all its rows rather than a scrolling window of them.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {


    public ExpandGridView(Context context) {
        super(context);
    }



    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * MeasureSpec keeps its mode in the top two bits, so the size must fit in the lower 30.
     * MAX_VALUE >> 2 (536870911) is a large size that fits. The width spec passes through
     * unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度测量，使网格完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
