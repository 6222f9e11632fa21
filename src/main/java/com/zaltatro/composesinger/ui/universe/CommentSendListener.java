/*
 * Handles the close of a comment input dialog opened from the comment sheet. On a send, it posts
 * either a reply through the fragment's CommentSharedViewModel or a main comment through its
 * CommentViewModel. It then clears the sheet's input field and reports a send-click event, with a
 * source label and the user, production and recall fields. On a close without sending, the typed
 * text is copied back into the field so the draft is kept.
 */
package com.zaltatro.composesinger.ui.universe;

import android.content.DialogInterface;

import com.zaltatro.composesinger.databinding.FragmentCommentBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.viewmodel.CommentSharedViewModel;
import com.zaltatro.composesinger.viewmodel.CommentViewModel;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Built by the fragment's createReplyDialog for each dialog it opens. isReply picks which view
 * model gets the text. commentId, userName, content and replyId are read only on the reply path,
 * where replyId stays null when a main comment is answered.
 */
public final class CommentSendListener implements CommentInputDialog.OnInputDialogDismissListener {
    final boolean isReply;
    final UniverseCommentFragment fragment;
    final String commentId;
    final String userName;
    final String content;
    final String replyId;

    CommentSendListener( final boolean isReply,
    final UniverseCommentFragment fragment,
    final String commentId,
    final String userName,
    final String content,
    final String replyId) {
            this.isReply = isReply;
            this.fragment = fragment;
            this.commentId = commentId;
            this.userName = userName;
            this.content = content;
            this.replyId = replyId;
            }

    /**
     * isSend separates a real send from a plain close; text is the dialog's current input in both
     * cases.
     */
    @Override
    public void onDialogDismiss(DialogInterface dialog, CharSequence text, boolean isSend) {
        if (isSend) {
            if (isReply) {
                CommentSharedViewModel commentViewModel = fragment.getCommentViewModel();
                // getWorkIdOrThrow throws NullPointerException while the fragment holds no work
                // id, so this path needs bindProduction to have run first.
                String workId = fragment.getWorkIdOrThrow();
                String productionName = fragment.getProductionName();
                // Null ids, names and content are sent as empty strings; of the captured values,
                // only replyId may reach addReply as null.
                commentViewModel.addReply(
                        workId,
                        productionName != null ? productionName : "",
                        commentId != null ? commentId:"",
                        userName != null ? userName:"",
                        content!= null ?content:"",
                        String.valueOf(text),
                        replyId);
            } else {
                CommentViewModel commentSharedViewModel = fragment.getCommentSharedViewModel();
                String workId = fragment.getWorkIdOrThrow();
                String productionName = fragment.getProductionName();
                commentSharedViewModel.addComment(
                        workId,
                        productionName != null ? productionName : "",
                        String.valueOf(text));
            }
            // The sheet's field only mirrors the draft, so it is emptied once the text has gone to
            // the view model, and the next dialog opened from it starts blank.
            FragmentCommentBinding binding = fragment.getBinding();


            MissingCornerEditText missingCornerEditText = binding!=null?binding.tvSendComment:null;
            if (missingCornerEditText != null) {
              missingCornerEditText.setText("");
            }

            HashMap params = new HashMap();
            Map biMap = params;
            String fo = "";
            // The tag the fragment was shown with picks the report's source label. A null or
            // unlisted tag leaves fo empty, and some pairs of tags share one label.
            String source = fragment.getTag();
            if (source != null) {
                switch (source) {
                    case "user_production":
                        fo = "基地-作品";
                        break;
                    case "universe_recommend":
                        fo = "宇宙-推荐tab";
                        break;
                    case "search_production":
                        fo = "搜索结果-作品tab";
                        break;
                    case "universe_follow":
                        fo = "宇宙-关注tab";
                        break;
                    case "user_like":
                        fo = "基地-喜欢";
                        break;
                    case "mine_production":
                        fo = "基地-作品";
                        break;
                    case "mine_like":
                        fo = "基地-喜欢";
                        break;
                }
            }
            biMap.put("fo", fo);
            UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
            // A missing user info or user id is reported as an empty string, as are the missing
            // fields below.
            biMap.put("ivar1", userInfo != null && userInfo.getUserId() != null ? userInfo.getUserId() : "");
            String productionName = fragment.getProductionName();
            biMap.put("ivar2", productionName != null ? productionName : "");
            String gjContentId = fragment.getGjContentId();
            biMap.put("id1", gjContentId != null ? gjContentId : "");
            ProductionEntity production = fragment.getProduction();
            biMap.put("alg_id", production != null && production.getRecallMark() != null ? production.getRecallMark() : "");
            // The event is sent right after the request is started, whatever its later outcome.
            BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getClickOnTheCommentListSendButton(), params);
        } else {
            // Closing without sending writes the typed text back into the sheet's field, so the
            // draft is offered again when a dialog is reopened from it.
            FragmentCommentBinding binding2 = fragment.getBinding();

            MissingCornerEditText missingCornerEditText = binding2!=null?binding2.tvSendComment:null;
            if (missingCornerEditText != null) {
                missingCornerEditText.setText(text);
            }
        }
    }
}
