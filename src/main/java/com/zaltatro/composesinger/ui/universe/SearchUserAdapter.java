/*
 * Renders user search results, each with an avatar, a follow button and a nickname in which the
 * current keyword is highlighted. A full bind goes through bindUser. A bind with payloads goes
 * through bindUserPayload, which for PAYLOAD_FOLLOW refreshes only the follow state and the name
 * without reloading the avatar. keyWord is read at bind time, so setKeyWord must be called before
 * rows are bound or refreshed. The diff callback checks identity with whole-object equality and
 * contents with the base info plus the relation.
 */
package com.zaltatro.composesinger.ui.universe;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemSearchUserBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.SearchUserEntity;
import com.zaltatro.composesinger.vo.UserRelation;

import java.util.List;
import java.util.Objects;

public final class SearchUserAdapter extends BaseBindingAdapter implements com.chad.library.adapter.base.module.LoadMoreModule {

    public static final Companion companion = new Companion();
    /**
     * Payload key. A caller that notifies an item change with this string gets the partial rebind
     * in bindUserPayload instead of a full bind.
     */
    private static final String PAYLOAD_FOLLOW = "PAYLOAD_FOLLOW";

    /**
     * Search term to highlight. When it is empty, names are shown plain. setKeyWord accepts null,
     * which TextUtils.isEmpty treats as empty.
     */
    private String keyWord;

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        bindUser((BaseDataBindingHolder) holder, (SearchUserEntity) o);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o, List list) {
        bindUserPayload((BaseDataBindingHolder) holder, (SearchUserEntity) o, list);
    }

    public SearchUserAdapter() {
        super(R.layout.item_search_user, new DiffUtil.ItemCallback<SearchUserEntity>() {
            @Override
            public boolean areItemsTheSame(SearchUserEntity oldItem, SearchUserEntity newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(SearchUserEntity oldItem, SearchUserEntity newItem) {
                // Contents count as changed only when the base info or the relation differs, and a
                // change triggers a rebind of that row.
                return Objects.equals(oldItem.getUserBaseInfo(), newItem.getUserBaseInfo())
                        && Objects.equals(oldItem.getRelation(), newItem.getRelation());
            }
        }, null);

        // Registers the follow button for child-click callbacks, so the host is told when it is
        // tapped rather than the whole row.
        addChildClickViewIds(R.id.btn_follow);
        keyWord = "";
    }

    protected void bindUser(BaseDataBindingHolder<ItemSearchUserBinding> holder, SearchUserEntity item) {
        ItemSearchUserBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Made INVISIBLE, which keeps its space, only when logged in and the relation is
            // negative. It is visible otherwise, including for logged-out users. The selected
            // state follows whether the user is followed.
            binding.btnFollow.setVisibility(ChannelVirtualSingerKt.isLogin() && item.getRelation() < 0 ? View.INVISIBLE : View.VISIBLE);
            binding.btnFollow.setSelected(UserRelation.isFollowed(item.getRelation()));
            bindFollowButton(holder, item);
            binding.setSearchUser(item);
            bindUserName(holder, item);
            // A missing base info or picture passes an empty URL together with the default avatar
            // drawable.
            ImageLoaderUtil.INSTANCE.loadCircleImage(item.getUserBaseInfo() != null && item.getUserBaseInfo().getPic() != null ?
                    item.getUserBaseInfo().getPic() :
                    "", R.drawable.icon_default_user_avatar, binding.ivHeader);
        }
    }

    protected void bindUserPayload(BaseDataBindingHolder<ItemSearchUserBinding> holder, SearchUserEntity item, List<?> payloads) {
        // The base class's payload handling runs first. Only the first payload is examined, and it
        // is cast to String, so a payload of another type throws. The avatar is left untouched
        // here.
        super.convert(holder, item, payloads);
        ItemSearchUserBinding binding = holder.getDataBinding();
        if (binding != null && Objects.equals((String) payloads.get(0), PAYLOAD_FOLLOW)) {
            binding.btnFollow.setVisibility(ChannelVirtualSingerKt.isLogin() && item.getRelation() < 0 ? View.INVISIBLE : View.VISIBLE);
            binding.btnFollow.setSelected(UserRelation.isFollowed(item.getRelation()));
            binding.setSearchUser(item);
            bindFollowButton(holder, item);
            bindUserName(holder, item);
        }
    }

    public final void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    private void bindFollowButton(BaseDataBindingHolder<ItemSearchUserBinding> holder, SearchUserEntity entity) {
        ItemSearchUserBinding binding = holder.getDataBinding();
        if (binding != null && binding.btnFollow != null) {
            // A followed user gets a flat color_1F1E2F background with color_white_60 text.
            // Otherwise the gradient runs from color_FA52FF to color_AFA0F4 with black text.
            binding.btnFollow.setBgStartColor(ResourceUtils.getColor(UserRelation.isFollowed(entity.getRelation()) ? R.color
                    .color_1F1E2F : R.color.color_FA52FF));
            binding.btnFollow.setBgEndColor(ResourceUtils.getColor(UserRelation.isFollowed(entity.getRelation()) ? R.color
                    .color_1F1E2F : R.color.color_AFA0F4));
            binding.btnFollow.setTextColor(ResourceUtils.getColor(UserRelation.isFollowed(entity.getRelation()) ? R.color
                    .color_white_60 : R.color.color_black));
        }
    }

    private void bindUserName(BaseDataBindingHolder<ItemSearchUserBinding> holder, SearchUserEntity entity) {
        if (TextUtils.isEmpty(keyWord)) {
            ItemSearchUserBinding binding = holder.getDataBinding();
            if (binding != null) {
                binding.setUserName(entity.getUserBaseInfo() != null ? entity.getUserBaseInfo().getNickname() : null);
            }
        } else {
            // Null when there is no nickname, which skips the loop below and leaves an empty
            // styled string.
            Integer indexStart = entity.getUserBaseInfo() != null &&
                    entity.getUserBaseInfo().getNickname() != null ?
                    indexOfIgnoreCase(entity.getUserBaseInfo().getNickname(), keyWord, 0) :
                    null;

            SpannableStringBuilder style = new SpannableStringBuilder(entity.getUserBaseInfo() != null && entity.getUserBaseInfo().getNickname() != null ? entity.getUserBaseInfo().getNickname() : "");
            // Searching again from indexStart + 1 allows overlapping matches, and because the
            // start always advances, the loop ends. For example, nickname "AnnaBanana" with
            // keyword "an" matches at 0, 5 and 7, giving the spans 0–2, 5–7 and 7–9.
            while (indexStart != null && indexStart != -1) {
                // Indexes come from a case-insensitive match on the original text.
                style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorAccent)),
                        indexStart,
                        indexStart +
                                keyWord.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                indexStart = entity.getUserBaseInfo() != null &&
                        entity.getUserBaseInfo().getNickname() != null ?
                        indexOfIgnoreCase(entity.getUserBaseInfo().getNickname(), keyWord, indexStart + 1) :
                        null;
            }

            ItemSearchUserBinding binding = holder.getDataBinding();
            if (binding != null) {
                binding.setUserName(style);
            }
        }
    }

    /**
     * Case-insensitive forward search that returns the first start index at or after from, or -1.
     * It also returns -1 when word is longer than the rest of text, because the loop bound is then
     * below from.
     */
    private static int indexOfIgnoreCase(String text, String word, int from) {
        for (int i = from; i <= text.length() - word.length(); i++) {
            if (text.regionMatches(true, i, word, 0, word.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds no members and cannot be built from outside. Its only instance is the static field
     * companion.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
