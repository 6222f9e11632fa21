/*
 * Horizontal row of group tabs built from a list of tab entities, with one inflated item per
 * entry, its icon loaded through Glide and the entity stored as the view tag. A tab click looks
 * the entity up by id, highlights that tab and notifies the listener, which the content layout
 * uses to move its pager. setCurrentItem is also called from outside to keep the highlight in step
 * with the pager.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltatro.composesinger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情的表情分组容器View
 */

public class EmojiGroupTabInnerLayout  extends LinearLayout {
    private List<EmojiGroupTabEntity> mEmojiGroupList = new ArrayList<>();
    private int mCurrentSelected = 0;
    /**
     * Highlight colour for the selected tab, applied by updateTabBG.
     */
    private int mBackgroundColor;

    private OnGroupItemSelectedListener mTabSelectedListener;
    protected final OnClickListener mTabClickListener = new OnClickListener() {
        // Only a change of selection reaches the listener; clicking the tab that is already
        // highlighted does nothing. The index comes from getTabIndex, so an id not found in the
        // list maps to 0.
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof EmojiGroupTabEntity))
                return;
            EmojiGroupTabEntity group = (EmojiGroupTabEntity) tag;
            int position = getTabIndex(group);
            if (mCurrentSelected != position) {
                setCurrentItem(position);
                if (mTabSelectedListener != null) {
                    mTabSelectedListener.onGroupItemSelected(mCurrentSelected, group);
                }
            }
        }
    };

    public EmojiGroupTabInnerLayout(Context context) {
        this(context, null);
    }

    public EmojiGroupTabInnerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiGroupTabInnerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mBackgroundColor = 0x5000000;
    }

    private View getItemView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_emoji_group_tab_item, this, false);
    }


    private void initView() {
        // Clearing the children first lets setTabList rebuild the row without duplicating tabs,
        // and keeps child index i equal to list index i.
        removeAllViews();
        int size = mEmojiGroupList.size();
        for (int i = 0; i < size; i++) {
            addTab(mEmojiGroupList.get(i), i);
        }
    }

    //添加表情分组
    private void addTab(EmojiGroupTabEntity emotionGroupEntity, int index) {
        View itemView = getItemView();
        // The same drawable serves as placeholder and error image, so a tab shows it while its
        // icon loads or after a failed load.
        ImageView iconImageView = itemView.findViewById(R.id.emoji_group_tab_icon);
        itemView.setOnClickListener(mTabClickListener);
        //显示表情分组图标
        Glide.with(getContext()).load(emotionGroupEntity.getTabImageUri())
                .apply(new RequestOptions().placeholder(R.drawable.common_m1).error(R.drawable.common_m1))
                .into(iconImageView);
        // The click listener reads this tag back to find the tab's entity.
        itemView.setTag(emotionGroupEntity);
        addView(itemView);
    }

    //更新点击时，改变样式
    private void updateTabBG(int index) {
        int childCount = getChildCount();
        // With no children, or an index outside them, every background stays as it was; otherwise
        // only the chosen child gets the highlight and the rest turn transparent.
        if (childCount <= 0 || index < 0 || index >= childCount)
            return;

        for (int i = 0; i < childCount; i++) {
            if (i == index) {
                getChildAt(i).setBackgroundColor(mBackgroundColor);
            } else {
                getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void setTabList(List<? extends EmojiGroupTabEntity> emojiGroupList) {
        // A null or empty list is ignored and the old tabs remain; otherwise the entries are
        // copied into this layout's own list.
        if (emojiGroupList == null || emojiGroupList.isEmpty())
            return;

        if (mEmojiGroupList == null) {
            mEmojiGroupList = new ArrayList<>();
        } else {
            mEmojiGroupList.clear();
        }
        mEmojiGroupList.addAll(emojiGroupList);
        initView();
    }

    public void setCurrentItem(int position) {
        mCurrentSelected = position;
        updateTabBG(mCurrentSelected);
    }

    public void setOnGroupItemSelectedListener(OnGroupItemSelectedListener listener) {
        mTabSelectedListener = listener;
    }

    public interface OnGroupItemSelectedListener {
        void onGroupItemSelected(int Position, EmojiGroupTabEntity itemData);
    }


    public int getTabIndex(EmojiGroupTabEntity entity) {
        // Matches by calling equals on the given entity's tab id, so that id must be non-null.
        // Returns the first match, or 0 when nothing matches or the list is empty.
        if (entity != null && mEmojiGroupList != null && !mEmojiGroupList.isEmpty()) {
            for (int i = 0; i < mEmojiGroupList.size(); i++) {
                if (entity.getTabId().equals(mEmojiGroupList.get(i).getTabId()))
                    return i;
            }
        }

        return 0;
    }
}
