/*
 * Binds rows of recommended users, each with an avatar and a follow button, and can refresh only
 * the follow state when a follow payload arrives. The two generic convert overrides cast the
 * holder and item, then send full binds to bind and partial binds to bindPayloads. Both paths end
 * in updateFollowColor, which paints the button gradient only while the user is not followed.
 * hasFollowed lets callers ask whether any loaded row is currently followed.
 */
package com.zaltatro.composesinger.ui.universe.production3.list;

import android.view.View;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemRecommendUserBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.RecommendUserEntity;
import com.zaltatro.composesinger.vo.UserRelation;

import java.util.List;

/**
 * @description 感兴趣歌手
 */
public final class RecommendUserAdapter extends BaseBindingAdapter implements LoadMoreModule {
  public static final Companion companion = new Companion();

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item) {
    // The adapter data must hold only RecommendUserEntity items, and holders must be data-binding
    // holders, or these casts throw.
    bind((com.chad.library.adapter.base.viewholder.BaseDataBindingHolder) baseViewHolder, (RecommendUserEntity) item);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object item, List list) {
    bindPayloads((com.chad.library.adapter.base.viewholder.BaseDataBindingHolder) baseViewHolder, (RecommendUserEntity) item, list);
  }

  public RecommendUserAdapter() {
    super(R.layout.item_recommend_user, null, null, 6, null);
    // Registers the follow button so its taps go to the adapter's child-click listener instead of
    // counting as a row click.
    addChildClickViewIds(R.id.btn_follow);
    addChildClickViewIds(R.id.btn_follow);
  }

  protected void bind(com.chad.library.adapter.base.viewholder.BaseDataBindingHolder<ItemRecommendUserBinding> holder,
                      RecommendUserEntity item) {
    ItemRecommendUserBinding binding = holder.getDataBinding();
    if (binding != null) {
      // The button is INVISIBLE, which keeps its space, only when the viewer is logged in and the
      // relation is negative: logged in with relation -1 hides it, while logged out with -1 still
      // shows it.
      binding.btnFollow.setVisibility(
              ChannelVirtualSingerKt.isLogin() && item.getRelation() < 0 ? View.INVISIBLE : View.VISIBLE);
      binding.btnFollow.setSelected(UserRelation.isFollowed(item.getRelation()));
      binding.setUser(item);
      // A null picture URL is passed as an empty string, with the default avatar drawable given as
      // the fallback image.
      ImageLoaderUtil.INSTANCE.loadCircleImage(item.getPic() == null ? "" : item.getPic(), R.drawable.icon_default_user_avatar,
              binding.ivHeader);
      updateFollowColor(holder, item);
    }
  }

  protected void bindPayloads(com.chad.library.adapter.base.viewholder.BaseDataBindingHolder<ItemRecommendUserBinding> holder, RecommendUserEntity item,
                              List<?> payloads) {
    // Base payload handling runs first; the payload list must be non-empty and start with a
    // String, because its first element is cast.
    super.convert((BaseViewHolder) holder, item, payloads);
    ItemRecommendUserBinding binding = holder.getDataBinding();
    // Only the follow payload is handled here; it updates the button and the bound user but skips
    // the avatar reload that bind performs.
    if (binding != null && "PAYLOAD_FOLLOW".equals((String) payloads.get(0))) {
      binding.btnFollow.setVisibility(ChannelVirtualSingerKt.isLogin() && item.getRelation() < 0 ?
              View.INVISIBLE : View.VISIBLE);
      binding.btnFollow.setSelected(UserRelation.isFollowed(item.getRelation()));
      binding.setUser(item);
      updateFollowColor(holder, item);
    }
  }

  private final void updateFollowColor(com.chad.library.adapter.base.viewholder.BaseDataBindingHolder<ItemRecommendUserBinding> holder,
                                       RecommendUserEntity holder2) {
    ItemRecommendUserBinding binding = holder.getDataBinding();
    if (binding != null) {
      // A followed user gets both gradient colours as 0; any other relation gets the two colour
      // resources.
      if (UserRelation.isFollowed(holder2.getRelation())) {
        binding.btnFollow.setBgGradientColor(0, 0);
      } else {
        binding.btnFollow.setBgGradientColor(ResourceUtils.getColor(R.color.color_FA52FF),
                ResourceUtils.getColor(R.color.color_AFA0F4));
      }
    }
  }

  public final boolean hasFollowed() {
    // The loop returns at the first followed user; an empty data list gives false.
    for (RecommendUserEntity it : (List<RecommendUserEntity>) getData()) {
      if (UserRelation.isFollowed(it.getRelation())) {
        return true;
      }
    }
    return false;
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
