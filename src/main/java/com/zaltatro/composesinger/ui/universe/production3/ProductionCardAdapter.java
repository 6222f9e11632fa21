/*
 * Binds production cards for a list adapter built on the com.chad.library adapter base. A full
 * bind goes through convert into bindCard, which fills background, singer image, name, label,
 * header and like state. A bind with payloads goes through bindPayload and refreshes only the like
 * icon. Singer style config comes from SingerConfigManager and is memoised per production id, so
 * the binders that need it share one lookup. Subclasses decide whether header, more and like
 * buttons show, and may override isAiSingerSelf.
 */
package com.zaltatro.composesinger.ui.universe.production3;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemProductionCardBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.SingerConfigManager;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ProductionCardAdapter extends BaseBindingAdapter implements com.chad.library.adapter.base.module.LoadMoreModule {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Keyed by production id and only grown: an entry is added when both the id and the resolved
     * config are non-null, and nothing in this class removes entries.
     */
    private final Map<String, SingerStyleConfigEntity> styleConfigCache;

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindCard((BaseDataBindingHolder) holder, (ProductionEntity) item);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, List payloads) {
        bindPayload((BaseDataBindingHolder) holder, (ProductionEntity) item, payloads);
    }

    public ProductionCardAdapter() {
        super(R.layout.item_production_card, null, null, 6, null);
        this.styleConfigCache = (Map) new LinkedHashMap();
        // Registers the review-failed label, more and like views so their taps reach the adapter's
        // child-click listener.
        addChildClickViewIds(R.id.tv_review_failed_label, R.id.iv_more, R.id.iv_like);
    }

    protected void bindCard(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.setProduction(item);
            bindBackground(holder, item);
            bindSingerImage(holder, item);
            bindName(holder, item);
            bindLabel(holder, item);
            bindHeader(holder, item);
            bindLikeState(holder, item);
            // Visibility flags come from the subclass hooks on every bind, so they apply to the
            // whole adapter rather than per item.
            binding.setShowMoreButton(Boolean.valueOf(isMoreButtonVisible()));
            binding.setShowLikeButton(Boolean.valueOf(isLikeButtonVisible()));
        }
    }

    protected void bindPayload(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item, List<? extends Object> list) {
        super.convert((BaseViewHolder) holder, (Object) item, (List) list);
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding == null) {
            return;
        }
        // Only the first payload is examined, so the list must be non-empty with a String at index
        // 0; only PAYLOAD_LIKE triggers a refresh here.
        if ("PAYLOAD_LIKE".equals((String) list.get(0))) {
            bindLikeState(holder, item);
        }
    }

    private final SingerStyleConfigEntity getStyleConfig(ProductionEntity item) {
        SingerStyleConfigEntity singerStyleConfig;
        // A null id never hits, because nothing is stored under a null key, so such items are
        // looked up again on every call.
        if (this.styleConfigCache.get(item.getId()) != null) {
            singerStyleConfig = this.styleConfigCache.get(item.getId());
        } else {
            SingerConfigManager singerConfigManager = SingerConfigManager.Companion.get();
            String singerTemplateId = item.getSingerTemplateId();
            // A missing template id is looked up as the empty string, together with the singer.
            singerStyleConfig = singerConfigManager.getSingerStyleConfig(singerTemplateId == null ? "" : singerTemplateId, item.getSinger());
        }
        // Null results are not cached, so a failed lookup is retried on the next bind; a cache hit
        // is put back unchanged.
        if (singerStyleConfig != null) {
            String id = item.getId();
            if (id != null) {
                this.styleConfigCache.put(id, singerStyleConfig);
            }
        }
        return singerStyleConfig;
    }

    private final void bindBackground(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding != null) {
            ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.INSTANCE;
            SingerStyleConfigEntity styleConfig = getStyleConfig(item);
            // Without a config the URL is null, and the default card drawable is what is passed as
            // the fallback.
            String bgCardUrl = styleConfig == null ? null : styleConfig.getBgCardUrl();
            ImageView imageView = binding.ivBg;
            imageLoaderUtil.loadImage(bgCardUrl, R.drawable.img_bg_card_default, imageView);
        }
    }

    private final void bindSingerImage(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding != null) {
            ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.INSTANCE;
            SingerStyleConfigEntity styleConfig = getStyleConfig(item);
            String imgUrl = styleConfig == null ? null : styleConfig.getImgUrl();
            // Glide's error option falls back to the default singer drawable when the image cannot
            // be loaded.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.drawable.ic_default_singer_image);
            ImageView imageView = binding.ivSingerImage;
            imageLoaderUtil.loadImage(imgUrl, options, imageView);
        }
    }

    private final void bindName(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        TextView textView;
        String name = item.getName();
        if (name != null) {
            int start = name.indexOf("《");
            int end = name.indexOf("》");
            // Keeps the text between the first 《 and the first 》 when it is non-empty: "新歌《Sky》"
            // has start 2 and end 6, so "Sky" is shown. "《》", a missing 》 or a 》 before 《 leave
            // the full name, while a 》 with no 《 (start -1) keeps everything before it.
            if (end > start + 1) {
                String substring = name.substring(start + 1, end);
                name = substring;
            }
        }
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding == null) {
            textView = null;
        } else {
            textView = binding.tvProductionName;
        }
        if (textView != null) {
            textView.setText(name);
        }
    }

    private final void bindLabel(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        MissingCornerTextView missingCornerTextView;
        // Source 2 outranks opus type, so source 2 with opus type 3 still shows the pc label;
        // otherwise opus types 2, 3 and 4 select synthetize, one_key_creation and change_lyric,
        // and any other value gives original.
        String string = ResourceUtils.getString(item.getSource() == 2 ? R.string.production_source_type_pc : item.getOpusType() == 2 ? R.string.production_opus_type_synthetize : item.getOpusType() == 3 ? R.string.production_opus_type_one_key_creation : item.getOpusType() == 4 ? R.string.production_opus_type_change_lyric : R.string.production_opus_type_original);
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding == null) {
            missingCornerTextView = null;
        } else {
            missingCornerTextView = binding.tvProductionLabel;
        }
        if (missingCornerTextView != null) {
            missingCornerTextView.setText(string);
        }
    }

    private final void bindHeader(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding != null) {
            // When shown, tvName holds the author's nickname (empty if absent) and ivHeader a
            // circular avatar with a default on error; when hidden, tvName holds a singer or
            // author line instead.
            binding.setShowHeader(isHeaderVisible());
            boolean headerVisible = isHeaderVisible();
            String text = "";
            if (headerVisible) {
                TextView tvName = binding.tvName;
                GUser user = item.getUser();
                CharSequence displayName;
                String nickname;
                if (user != null && (nickname = user.getNickname()) != null) {
                    displayName = nickname;
                } else {
                    displayName = "";
                }
                tvName.setText(displayName);
                ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.INSTANCE;
                GUser author = item.getUser();
                String avatar = author == null ? null : author.getAvatar();
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.drawable.icon_default_user_avatar);
                ImageView imageView = binding.ivHeader;
                imageLoaderUtil.loadCircleImage(avatar, options, imageView);
            } else {
                // Content type 3 shows the author's nickname, left empty when there is none.
                if (item.getContentType() == 3) {
                    GUser user = item.getUser();
                    if (user != null) {
                        String nickname = user.getNickname();
                        if (nickname != null) {
                            text = nickname;
                        }
                    }
                } else {
                    SingerConfigManager singerConfigManager = SingerConfigManager.Companion.get();
                    String singer = item.getSinger();
                    if (singerConfigManager.isOfficialSinger(singer == null ? "" : singer)) {
                        String singerName = item.getSingerName();
                        if (singerName != null && singerName.length() > 0) {
                            text = item.getSingerName();
                        } else {
                            SingerStyleConfigEntity styleConfig = getStyleConfig(item);
                            if (styleConfig != null) {
                                String styleName = styleConfig.getName();
                                if (styleName != null) {
                                    text = styleName;
                                }
                            }
                        }
                        // For an official singer the prefix is added even when both names are
                        // missing, giving just "歌手：".
                        text = "歌手：" + text;
                    } else if (isAiSingerSelf()) {
                        text = "我的AI歌手";
                    } else {
                        text = "AI歌手";
                    }
                }
                binding.tvName.setText(text);
            }
        }
    }

    /**
     * Defaults to false; overriding it to true makes non-official singers show 我的AI歌手 instead of
     * AI歌手.
     */
    public boolean isAiSingerSelf() {
        return false;
    }

    private final void bindLikeState(BaseDataBindingHolder<ItemProductionCardBinding> holder, ProductionEntity item) {
        ItemProductionCardBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Used by both full binds and PAYLOAD_LIKE updates, so the icon's selected state
            // mirrors hasLike either way.
            binding.ivLike.setSelected(item.getHasLike());
        }
    }

    @Override
    public int getDefItemCount() {
        return super.getDefItemCount();
    }

    /**
     * Called twice per bind in bindHeader, so its answer should not change between the two calls.
     */
    public abstract boolean isHeaderVisible();

    public abstract boolean isMoreButtonVisible();

    public abstract boolean isLikeButtonVisible();
}
