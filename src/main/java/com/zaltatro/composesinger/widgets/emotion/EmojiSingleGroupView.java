/*
 * Lazy wrapper around one group's page: it keeps the group entity, the listener and the wanted
 * page index, and builds the EmojiSingleGroupLayout only when the pager first asks for it. It
 * reuses that layout afterwards until onDestory drops it.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.view.View;

/**
 * 单一表情分组容器；具体表情中；
 */

public class EmojiSingleGroupView  {
    private Context mContext;
    public EmojiGroupEntity emojiGroupEntity;
    private EmojiSingleGroupLayout emojiSingleGroupLayout;
    private int currentItem = 0;
    OnEmojiClickListener listener;

    public EmojiSingleGroupView(Context context, EmojiGroupEntity emojiGroupEntity){
        this.mContext = context;
        this.emojiGroupEntity = emojiGroupEntity;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener){
        this.listener = listener;
    }

    //获取具体view
    public View  getSingleGroupContanerView(){
         // A newly built layout gets the listener before initData and is then moved to the
         // remembered page.
         if (emojiSingleGroupLayout==null){
             emojiSingleGroupLayout = new EmojiSingleGroupLayout(mContext);
             emojiSingleGroupLayout.setOnEmojiClickListener(listener);
             emojiSingleGroupLayout.initData(emojiGroupEntity);
             emojiSingleGroupLayout.switchToCurrentItem(currentItem,true);
         }
         return emojiSingleGroupLayout;
    }

    public void setCurrentItem(int position){
        currentItem = position;
        if (emojiSingleGroupLayout!=null){
            emojiSingleGroupLayout.switchToCurrentItem(currentItem,true);
        }
    }


    public void onDestory() {
        if(emojiSingleGroupLayout!=null){
            // Dropping the reference makes the next getSingleGroupContanerView call build a fresh
            // layout.
            emojiSingleGroupLayout= null;
        }
    }
}
