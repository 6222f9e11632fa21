/*
 * Pager adapter that gets each emoji group's page from its EmojiSingleGroupView wrapper, which
 * builds the view lazily, and adds it to the pager. The page object is the view itself, and every
 * item reports POSITION_NONE, so a data change rebuilds all pages.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 内容页面的adapter
 */

public class EmojiContentViewPagerAdapter extends PagerAdapter {
    private List<EmojiSingleGroupView> mContainerList;
    private View mCurrentView;

    public EmojiContentViewPagerAdapter(List<EmojiSingleGroupView> containerList) {
        mContainerList = containerList;
    }

    public void setContainerList(List<EmojiSingleGroupView> containerList){
        this.mContainerList = containerList;
    }

    @Override
    public int getCount() {
        // The count comes from the list set most recently, and the content layout uses it to bound
        // selection and swiping.
        return mContainerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = null;
        // Out-of-range positions and null wrappers yield a null page instead of an exception.
        if (position < 0|| position >=mContainerList.size()){
            return contentView;
        }
        EmojiSingleGroupView  singleGroupView = mContainerList.get(position);
        if (singleGroupView == null) {
            return null;
        }

        // A failure while building or adding the view is printed, and the method still returns
        // whatever view it obtained, possibly null.
        try {
            contentView = singleGroupView.getSingleGroupContanerView();
            container.addView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
