// Stand-in for the MagicIndicator library, which no registry here serves.
// Only the three methods that TagEditActivity's adapter overrides.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * The library's adapter also has notifyDataSetChanged and observers; this one has none, so a new
 * count shows only when the navigator rebuilds.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * 第 index 页的标题 View；可返回 null（不显示标题）
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
