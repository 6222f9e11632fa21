/*
 * Splits the emoji table into pages of PAGE_EMOJI_COUNT and builds each page as a GridView of
 * COLUMNS columns, whose last cell is the delete key. The page view itself is the object ViewPager
 * tracks: it is added in instantiateItem and removed in destroyItem. The subclass answers the
 * grid's clicks, because this adapter passes itself as the grid's listener.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.composesinger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论表情分组的翻页 adapter：每页 GROUP_PAGE_SIZE 格，最后一格是删除键；点击交给 itemClick
 */
public abstract class CommentEmojiViewPagerAdapter extends PagerAdapter implements ChatEmoticonGridViewAdapter.ItemClickListener {

    /**
     * One cell per page is kept for the delete key.
     */
    private static final int PAGE_EMOJI_COUNT = EmojiGroupEntity.GROUP_PAGE_SIZE - 1;
    private static final int COLUMNS = 4;

    private final Context mContext;
    private final List<EmoticonEntity> mEmoticonList;

    public CommentEmojiViewPagerAdapter(Context context) {
        mContext = context;
        mEmoticonList = CommentEmojiHelper.getEmoticonList();
    }

    @Override
    public int getCount() {
        // This rounds up: at 7 emojis a page, 14 emojis give (14 + 6) / 7 = 2 pages and 15 give 3;
        // an empty table gives 0.
        return (mEmoticonList.size() + PAGE_EMOJI_COUNT - 1) / PAGE_EMOJI_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int from = position * PAGE_EMOJI_COUNT;
        // The page is copied, since adding the delete key to a subList view would write into the
        // shared list.
        ArrayList<EmoticonEntity> page = new ArrayList<>(
                mEmoticonList.subList(from, Math.min(from + PAGE_EMOJI_COUNT, mEmoticonList.size())));
        // The delete key is marked by its drawable and has no text.
        page.add(new EmoticonEntity(R.drawable.kg_chat_keyboard_delete, null));
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new ChatEmoticonGridViewAdapter(mContext, page, this));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
