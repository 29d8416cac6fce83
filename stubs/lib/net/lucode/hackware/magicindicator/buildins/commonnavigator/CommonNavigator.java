// Stand-in for the MagicIndicator library, which no registry here serves.
// Only what TagEditActivity uses: the navigator takes its title views and its indicator from the
// adapter and passes the page events on to the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private LinearLayout mTitleContainer;
    private boolean mAttached = false;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    /**
     * 按 adapter 重建：每页一个标题 View（adapter 可返回 null），加上 adapter 给的指示器
     */
    private void init() {
        removeAllViews();
        mIndicator = null;
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView,
                        new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 布局完成后把每一页所占的位置交给指示器；页数按 adapter 算，位置按宽度平分
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator == null || mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        List<PositionData> dataList = new ArrayList<>();
        // Pages split the width evenly, unlike the library, which takes each title view's own
        // bounds; for example, width 300 with 3 pages gives 0–100, 100–200 and 200–300, and with 0
        // pages the list stays empty.
        int width = right - left;
        for (int i = 0; i < count; i++) {
            PositionData data = new PositionData();
            data.mLeft = width * i / count;
            data.mRight = width * (i + 1) / count;
            data.mTop = 0;
            data.mBottom = bottom - top;
            dataList.add(data);
        }
        mIndicator.onPositionDataProvide(dataList);
    }

    /**
     * Only the indicator hears page events; the library also tells the title views to enter,
     * leave, select or deselect.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
