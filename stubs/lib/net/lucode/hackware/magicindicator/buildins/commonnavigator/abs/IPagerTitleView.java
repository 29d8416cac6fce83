// Stand-in for the MagicIndicator library, which no registry here serves.
// TagEditActivity returns no title views (null), so this holds no members; a title View that
// implements it is shown by CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface declares onSelected, onDeselected, onEnter and onLeave; this one
 * declares none.
 */
public interface IPagerTitleView {
}
