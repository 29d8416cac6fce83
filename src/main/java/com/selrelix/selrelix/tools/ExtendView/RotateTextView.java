/*
 * A container holding a single wrap-content TextView, created in the constructor. It is measured
 * as a square whose side is its own measured height.
 */
package com.selrelix.selrelix.tools.ExtendView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 宽高相等的TextView容器
 */
public class RotateTextView extends ConstraintLayout {

    private TextView textView;
    private Context context;

    private int mDegrees = 0;

    public RotateTextView(Context context) {
        // This delegates so that both constructors go through initView.
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();

    }

    private void initView() {
        textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The normal measure pass runs first and its width is then dropped. For example, a 200 by
        // 80 result ends as 80 by 80.
        setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredHeight());
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        invalidate(); // Notify view it has to be redrawn
    }

}
