// Stand-in for the MagicIndicator library, which no registry here serves.
// Only what TagEditActivity uses: a FrameLayout that shows its navigator and passes the pager's
// page events on to it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {

    /**
     * The library's MagicIndicator holds any IPagerNavigator here; this stub accepts only a
     * CommonNavigator.
     */
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    /**
     * 替换当前的 navigator：旧的移除，新的作为子 View 加入并建立自己的指示器
     */
    public void setNavigator(CommonNavigator navigator) {
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        if (mNavigator != null) {
            addView(mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mNavigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
