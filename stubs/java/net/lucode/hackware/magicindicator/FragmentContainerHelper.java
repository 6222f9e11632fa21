package net.lucode.hackware.magicindicator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.FragmentContainerHelper: drives
 * an indicator that has no pager (the page is switched by the caller), moving it to the selected
 * tab.
 */
public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        mMagicIndicator.onPageSelected(selectedIndex);
        // This jumps straight to the tab, while MagicIndicator's helper animates the move by
        // default.
        mMagicIndicator.onPageScrolled(selectedIndex, 0f, 0);
        mMagicIndicator.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE);
    }
}
