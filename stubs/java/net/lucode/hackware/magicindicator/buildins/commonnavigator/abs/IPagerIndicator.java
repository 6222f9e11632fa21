package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Stand-in for MagicIndicator's
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator: the indicator
 * drawn under the titles, given their positions and the pager's scroll.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
