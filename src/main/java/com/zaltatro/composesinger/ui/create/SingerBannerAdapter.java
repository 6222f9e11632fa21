/*
 * Binds singer configuration items to pages of a banner view using the item_select_singer layout.
 * bindData loads each singer image scaled to fit the width, with a no-op load listener. It then
 * sets a dark mask over singers that are locked for the logged-in user and a clear one otherwise.
 * The selected position is only stored here.
 */
package com.zaltatro.composesinger.ui.create;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.vo.SingerConfigEntity;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public final class SingerBannerAdapter extends BaseBannerAdapter<SingerConfigEntity> {
    private final Context context;
    private final MainPlayer mainPlayer;
    /**
     * A value of -1 means no page is selected. It changes only through setSelectedPosition.
     */
    private int selectedPosition = -1;

    public SingerBannerAdapter(@NonNull Context context, @NonNull MainPlayer mainPlayer) {
        super();
        this.context = context;
        this.mainPlayer = mainPlayer;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void bindData(@NonNull BaseViewHolder<SingerConfigEntity> holder, @NonNull SingerConfigEntity t, int position, int pageSize) {
        KGUIImageView ivSinger = holder.findViewById(R.id.iv_singer);
        ImageLoaderUtil.INSTANCE.loadIntoUseFitWidth(context, t.getImgUrl(), ivSinger, new SingerImageLoadListener());
        // The mask is dimmed (#99000000, about 60% black) only when all three hold: the singer
        // needs activation, it is not activated yet, and the user is logged in. So needActivate=1
        // with hasActivate=1, or with no login, stays transparent.
        if (t.getNeedActivate() == 1 && t.getHasActivate() == 0 && ChannelVirtualSingerKt.isLogin()) {
            ivSinger.setMaskColor(Color.parseColor("#99000000"));
        } else {
            ivSinger.setMaskColor(Color.TRANSPARENT);
        }


        if (ivSinger != null) {
            // The listener does nothing, but setting one makes the image view clickable.
            ivSinger.setOnClickListener((v) -> {
                // empty
            });
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_select_singer;
    }

    /**
     * The loaded page position is the only data passed back to the listener.
     */
    public interface ImageLoadListener {
        void onLoaded(int position);
    }
}
