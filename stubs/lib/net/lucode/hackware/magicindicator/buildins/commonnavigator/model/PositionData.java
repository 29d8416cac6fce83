// Stand-in for the MagicIndicator library, which no registry here serves.
// The place one page takes in the navigator, as CommonNavigator hands it to the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * The library's class also holds content bounds and width and centre helpers, which this stub
 * lacks.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
}
