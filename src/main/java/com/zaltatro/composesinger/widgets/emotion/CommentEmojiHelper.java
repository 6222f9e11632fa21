/*
 * Keeps the emoji table, mapping code text to drawable in panel order, and serves both ends of it.
 * The panel list is built from the table. For display, each known code gets an image span while
 * the code text stays in place. For editing, a code is inserted as a spanned string, or a whole
 * code is deleted at once. The text underneath is made of plain codes, so the code text is what
 * gets saved.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论表情：评论里的表情以 "[微笑]" 这样的文字保存和传输，显示时换成对应的表情图片
 */
public class CommentEmojiHelper {

    /**
     * Matches a bracketed run with no brackets inside, such as "[微笑]" in "a[微笑]b". A match that is
     * not in the table, such as "[abc]", stays as text.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+]");

    /**
     * 表情文字和图片，按面板中的顺序
     */
    private static final Map<String, Integer> EMOJI_MAP = new LinkedHashMap<>();

    static {
        EMOJI_MAP.put("[微笑]", R.drawable.comment_emoji_01);
        EMOJI_MAP.put("[大笑]", R.drawable.comment_emoji_02);
        EMOJI_MAP.put("[害羞]", R.drawable.comment_emoji_03);
        EMOJI_MAP.put("[得意]", R.drawable.comment_emoji_04);
        EMOJI_MAP.put("[惊讶]", R.drawable.comment_emoji_05);
        EMOJI_MAP.put("[流泪]", R.drawable.comment_emoji_06);
        EMOJI_MAP.put("[发怒]", R.drawable.comment_emoji_07);
        EMOJI_MAP.put("[疑问]", R.drawable.comment_emoji_08);
        EMOJI_MAP.put("[鼓掌]", R.drawable.comment_emoji_09);
        EMOJI_MAP.put("[点赞]", R.drawable.comment_emoji_10);
        EMOJI_MAP.put("[爱心]", R.drawable.comment_emoji_11);
        EMOJI_MAP.put("[玫瑰]", R.drawable.comment_emoji_12);
        EMOJI_MAP.put("[音符]", R.drawable.comment_emoji_13);
        EMOJI_MAP.put("[再见]", R.drawable.comment_emoji_14);
    }

    /**
     * 面板中的全部表情
     */
    public static List<EmoticonEntity> getEmoticonList() {
        List<EmoticonEntity> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : EMOJI_MAP.entrySet()) {
            list.add(new EmoticonEntity(entry.getValue(), entry.getKey()));
        }
        return list;
    }

    /**
     * 把文字中的表情文字换成表情图片，图片和 textView 的文字一样高；textView 为空时按默认字号
     */
    public static CharSequence getSongCommentEmotionString(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // With no view, a fresh TextPaint gives the span default metrics.
        Paint.FontMetricsInt fontMetricsInt = (textView != null ? textView.getPaint() : new TextPaint()).getFontMetricsInt();
        Matcher matcher = EMOJI_PATTERN.matcher(spannable);
        while (matcher.find()) {
            Integer resId = EMOJI_MAP.get(matcher.group());
            if (resId != null) {
                // The span covers the code's characters, so the string still holds the code.
                spannable.setSpan(ChatEditTextImageSpan.createInstance(context, resId, fontMetricsInt),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 面板上点了表情：在光标处插入表情；点了删除键：删掉光标前的一个表情或一个字
     */
    public static void onEmojiItemClicked(EditText editText, EmoticonEntity emoticonEntity) {
        Editable editable = editText.getText();
        if (editable == null || emoticonEntity == null) {
            return;
        }
        // The selection is -1 when there is no cursor; clamping turns it into 0.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (emoticonEntity.eid == R.drawable.kg_chat_keyboard_delete) {
            if (start != end) {
                // The selection may run backwards, hence the min and max.
                editable.delete(Math.min(start, end), Math.max(start, end));
                return;
            }
            if (start == 0) {
                return;
            }
            int deleteStart = start - 1;
            int open = editable.toString().lastIndexOf('[', start - 1);
            // A whole code is removed when the character before the cursor is ']' and the text
            // from the last '[' up to the cursor is a known code. In "好[微笑]" with the cursor at 5,
            // open is 1 and "[微笑]" is in the table, so 1 to 5 is deleted. After an unknown
            // "[abc]", only the ']' is deleted.
            if (editable.charAt(start - 1) == ']' && open >= 0
                    && EMOJI_MAP.containsKey(editable.subSequence(open, start).toString())) {
                deleteStart = open;
            }
            editable.delete(deleteStart, start);
            return;
        }
        // The code is spanned with the edit field's own paint, so the image matches its text size,
        // and it replaces any selection.
        CharSequence emoji = getSongCommentEmotionString(editText.getContext(), editText, emoticonEntity.text);
        editable.replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
