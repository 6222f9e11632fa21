/*
 * Builds the tab titles and the underline indicator for a MagicIndicator CommonNavigator tied to a
 * ViewPager2. For each index, getTitleView inflates a tab showing the name and count, makes a tap
 * switch the pager to that page, and restyles the tab as bold and selected or plain as selection
 * moves. Each selection and scroll callback is then forwarded to the optional tabChangeListener
 * set through setTabChangeListener. The tab list is held by reference, so getCount always follows
 * its current size.
 */
package com.zaltatro.composesinger.ui.universe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.ItemUniverseTabViewBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.StringUtils;
import com.zaltatro.composesinger.vo.TabItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener;

public final class UniverseTabNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Read on every getCount and getTitleView call, so titles reflect the list's state at the
     * moment each one is built.
     */
    private final List<TabItem> tabItems;
    private final ViewPager2 viewPager;
    /**
     * Optional. It is read when each callback fires, so a listener set after the titles are built
     * still receives events.
     */
    private OnPagerTitleChangeListener tabChangeListener;

    public UniverseTabNavigatorAdapter(List<TabItem> tabItems, ViewPager2 viewPager) {
        this.tabItems = tabItems;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        if (viewPager != null) {
            // A limit equal to the tab count keeps every page alive around the visible one. It is
            // reapplied with the same value for each title built.
            viewPager.setOffscreenPageLimit(tabItems.size());
        }

        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

        ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_universe_tab_view, null, false);
        ItemUniverseTabViewBinding binding = (ItemUniverseTabViewBinding) dataBinding;

        binding.setItemName(tabItems.get(index).getName());
        // The count is shown formatted and hidden with GONE, freeing its space, when it is zero or
        // negative.
        binding.tvTabCount.setText(StringUtils.formatNum(tabItems.get(index).getCount()));
        binding.tvTabCount.setVisibility(tabItems.get(index).getCount() <= 0 ? View.GONE : View.VISIBLE);
        // The captured index makes a tap smooth-scroll the pager to this tab's own page.
        binding.container.setOnClickListener(v -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(index, true);
            }
        });

        commonPagerTitleView.setContentView(binding.getRoot());
        // Each title's listener restyles only the binding captured for that title, so selecting
        // one tab never touches another tab's views.
        commonPagerTitleView.setOnPagerTitleChangeListener(new OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                binding.tvTabText.setTypeface(Typeface.DEFAULT_BOLD);
                binding.tvTabText.setSelected(true);
                binding.tvTabCount.setTypeface(Typeface.DEFAULT_BOLD);
                binding.tvTabCount.setSelected(true);

                // Copies the field into a local, so the null check and the call see the same
                // listener even if it is replaced in between.
                OnPagerTitleChangeListener listener = tabChangeListener;
                if (listener != null) {
                    listener.onSelected(index, totalCount);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                binding.tvTabText.setTypeface(Typeface.DEFAULT);
                binding.tvTabText.setSelected(false);
                binding.tvTabCount.setTypeface(Typeface.DEFAULT);
                binding.tvTabCount.setSelected(false);

                OnPagerTitleChangeListener listener = tabChangeListener;
                if (listener != null) {
                    listener.onDeselected(index, totalCount);
                }
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                OnPagerTitleChangeListener listener = tabChangeListener;
                if (listener != null) {
                    listener.onEnter(index, totalCount, enterPercent, leftToRight);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                OnPagerTitleChangeListener listener = tabChangeListener;
                if (listener != null) {
                    listener.onLeave(index, totalCount, leavePercent, leftToRight);
                }
            }
        });

        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
        indicator.setMode(2);
        // Sizes are given in dp and converted to pixels: 3 high, 14 wide, 4 corner radius.
        indicator.setLineHeight(DisplayUtils.dip2px(3.0F));
        indicator.setLineWidth(DisplayUtils.dip2px(14.0F));
        indicator.setRoundRadius(DisplayUtils.dip2px(4.0F));
        indicator.setColors(ResourceUtils.getColor(R.color.colorAccent), ResourceUtils.getColor(R.color.color_AFA0F4));

        return indicator;
    }

    /**
     * Passing null stops forwarding, and the tab styling still updates.
     */
    public void setTabChangeListener(OnPagerTitleChangeListener onPagerTitleChangeListener) {
        tabChangeListener = onPagerTitleChangeListener;
    }
}
