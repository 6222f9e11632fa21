/*
 * Binds message rows for a multi-type list adapter: item types 0, 1 and 2 share the item_message
 * layout and type 3 uses item_message_alert. A full bind goes from convert to convertMessage,
 * which routes on item type. A payload bind refreshes only the avatar and user name of non-alert
 * rows. Alert rows parse their HTML content and wrap each former <a> range in a MessageClickSpan,
 * which reads the listener when the row is bound, so rows bound before setListener ignore taps.
 */
package com.zaltatro.composesinger.ui.message;

import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.DateUtil;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.MessageEntity;
import com.zaltatro.composesinger.widgets.emotion.CommentEmojiHelper;

import kotlin.jvm.internal.Intrinsics;


import java.util.List;

import org.xml.sax.XMLReader;

public final class MessageAdapter extends BaseMultiItemQuickAdapter implements LoadMoreModule {
    public static final Companion companion = new Companion();
    /**
     * Null until setListener is called; each alert span copies the current value when it is
     * created.
     */
    private OnMessageClickListener listener;

    public static final class Companion {
        private Companion() {
        }
    }

    public interface OnMessageClickListener {
        void onClick2(View view, int subType, Object data, int position);
    }

    public MessageAdapter() {
        // Starts with no initial data list.
        super(null);
        // Types 0–2 map to the same layout, so convertComment tells them apart by
        // MessageEntity.getType rather than by layout.
        addItemType(3, R.layout.item_message_alert);
        addItemType(0, R.layout.item_message);
        addItemType(1, R.layout.item_message);
        addItemType(2, R.layout.item_message);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Items must be MessageEntity instances, or this cast throws.
        convertMessage(holder, (MessageEntity) item);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, List list) {
        convertPayload(holder, (MessageEntity) item, list);
    }

    protected void convertMessage(BaseViewHolder holder, MessageEntity<?> item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        int itemType = item.getItemType();
        // Any item type outside 0–3 binds nothing.
        if (itemType == 0 || itemType == 1 || itemType == 2) {
            convertComment(holder, item);
        } else if (itemType == 3) {
            convertAlert(holder, item);
        }
    }

    protected void convertPayload(BaseViewHolder holder, MessageEntity<?> item, List<? extends Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        super.convert(holder, item, payloads);
        if (item.getItemType() == 3) {
            return;
        }
        // Only the first payload is read, and it must be a String; an empty payload list would
        // throw here.
        String str = (String) payloads.get(0);
        if (Intrinsics.areEqual((Object) str, (Object) "PAYLOAD_USER_INFO")) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_header);
            String gSingerAvatar = item.getGSingerAvatar();
            // A null avatar skips loading, so a recycled view keeps its previous image.
            if (gSingerAvatar != null) {
                ImageLoaderUtil.INSTANCE.loadCircleImage(gSingerAvatar, imageView);
            }
            holder.setText(R.id.tv_user_name, item.getGSingerUserName());
        }
    }

    private final void convertAlert(final BaseViewHolder holder, final MessageEntity<?> item) {
        View view = holder.getView(R.id.iv_header);
        final View view2 = holder.getView(R.id.tv_content);
        // If the avatar fails to load, the admin header drawable is shown.
        ImageLoaderUtil.INSTANCE.loadCircleImage(item.getAvatar(), new RequestOptions().error(R.drawable.icon_admin_header), (ImageView) view);
        // <a> tags are renamed to <replace> so the tag handler below can turn them into clickable spans
        holder.setText(R.id.tv_content, Html.fromHtml(item.getContent().replace("<a>", "<replace>").replace("</a>", "</replace>"), null, new Html.TagHandler() {
            // Holds -1 until an opening replace tag is seen, so a closing tag with no opener adds
            // no span.
            private int startIndex = -1;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (Intrinsics.areEqual((Object) tag, (Object) "replace")) {
                    if (opening) {
                        // The span starts at the text length reached so far. For "Tap
                        // <a>here</a>", "Tap " gives a start of 4, and the closing tag at length 8
                        // makes the span cover "here".
                        startIndex = output != null ? output.length() : -1;
                    } else if (this.startIndex == -1) {
                        return;
                    } else if (output != null) {
                        int subType = item.getSubType();
                        Object data = item.getData();
                        OnMessageClickListener clickListener = MessageAdapter.this.listener;
                        MessageAdapter.MessageClickSpan messageClickSpan = new MessageAdapter.MessageClickSpan(clickListener, subType, data, holder.getLayoutPosition());
                        int start = this.startIndex;
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span keeps the subType,
                        // data and layout position as they are at bind time.
                        output.setSpan(messageClickSpan, start, output.length(), 33);
                    }
                }
            }
        }));
        ((TextView) view2).setMovementMethod(LinkMovementMethod.getInstance());
        // createTime is a numeric string in seconds, scaled to milliseconds (for example "120"
        // becomes 120000). A non-numeric value makes parseLong throw.
        holder.setText(R.id.tv_date_time, DateUtil.getfriendlyTime(Long.valueOf(Long.parseLong(item.getCreateTime()) * 1000)));
    }

    private final void convertComment(BaseViewHolder holder, MessageEntity<?> item) {
        int operationResId;
        ImageView imageView = (ImageView) holder.getView(R.id.iv_header);
        TextView textView = (TextView) holder.getView(R.id.tv_comment);
        TextView textView2 = (TextView) holder.getView(R.id.tv_content);
        String gSingerAvatar = item.getGSingerAvatar();
        if (gSingerAvatar != null) {
            ImageLoaderUtil.INSTANCE.loadCircleImage(gSingerAvatar, imageView);
        }
        BaseViewHolder text = holder.setText(R.id.tv_user_name, item.getGSingerUserName());
        // Type 0 means a comment on your production, 1 a like of it and 2 a like of your comment.
        // Any other value falls back to the comment text.
        int type = item.getType();
        if (type == 0) {
            operationResId = R.string.message_comment_your_production;
        } else if (type == 1) {
            operationResId = R.string.message_like_your_production;
        } else if (type != 2) {
            operationResId = R.string.message_comment_your_production;
        } else {
            operationResId = R.string.message_like_your_comment;
        }
        BaseViewHolder text2 = text.setText(R.id.tv_message_operation, operationResId);
        // Guards the chained result before the date text is set.
        if (text2 != null) {
            text2.setText(R.id.tv_date_time, DateUtil.getfriendlyTime(Long.valueOf(Long.parseLong(item.getCreateTime()) * 1000)));
        }
        boolean showComment = true;
        // Only type 0 fills tv_comment, using the item's data as the comment text.
        if (item.getType() == 0) {
            textView.setText(CommentEmojiHelper.getSongCommentEmotionString(getContext(), textView, String.valueOf(item.getData())));
        }
        if (item.getType() != 0) {
            showComment = false;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so the comment line appears only for type 0.
        textView.setVisibility(showComment ? 0 : 8);
        // For type 2 the content is wrapped in the message_my_comment format string before emoji
        // conversion.
        if (item.getType() == 2) {
            textView2.setText(CommentEmojiHelper.getSongCommentEmotionString(getContext(), textView2, ResourceUtils.getString(R.string.message_my_comment, item.getContent())));
        } else {
            textView2.setText(CommentEmojiHelper.getSongCommentEmotionString(getContext(), textView2, item.getContent()));
        }
        // The music icon is shown only for types 0 and 1; passing null for the other types clears
        // an icon left on a recycled view.
        textView2.setCompoundDrawables((item.getType() == 0 || item.getType() == 1) ? ResourceUtils.getDrawable(R.drawable.icon_music_black) : null, null, null, null);
    }

    /**
     * Must be called before alert rows bind, because spans capture the listener at creation.
     */
    public final void setListener(OnMessageClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Carries everything one tap needs, so the click does not depend on the adapter's state at tap
     * time.
     */
    public static final class MessageClickSpan extends ClickableSpan {
        private final Object data;
        private final OnMessageClickListener listener;
        private final int position;
        private final int subType;

        public MessageClickSpan(OnMessageClickListener listener, int subType, Object data, int position) {
            this.listener = listener;
            this.subType = subType;
            this.data = data;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            Intrinsics.checkNotNullParameter(widget, "widget");
            OnMessageClickListener onMessageClickListener = this.listener;
            // With no listener captured, a tap does nothing.
            if (onMessageClickListener != null) {
                onMessageClickListener.onClick2(widget, this.subType, this.data, this.position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            Intrinsics.checkNotNullParameter(ds, "ds");
            // Draws the link in the accent color with an underline so it reads as clickable.
            ds.setColor(ResourceUtils.getColor(R.color.colorAccent));
            ds.setUnderlineText(true);
        }
    }
}
