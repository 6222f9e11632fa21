/*
 * Holds one page of replies to a comment as parsed from JSON: the parent id, a reply count, an
 * error code, the reply list and two message strings. Gson reads and writes the type through
 * KGCommentResultTypeAdapterFactory, named in @JsonAdapter, and the @SerializedName keys give each
 * field its JSON name.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.composesinger.network.factory.KGCommentResultTypeAdapterFactory;

import java.util.List;

@JsonAdapter(KGCommentResultTypeAdapterFactory.class)
public final class CommentReplyListResultEntity extends BaseResultEntity {

    @SerializedName("childrenid")
    private final String childrenid;

    @SerializedName("comments_num")
    private final int count;

    @SerializedName("err_code")
    private final int errorCode;

    @SerializedName("list")
    private final List<CommentReplyDetail> list;

    @SerializedName("message")
    private final String message;

    @SerializedName("msg")
    private final String msg;

    /**
     * errorCode and msg go both to the base constructor and into this class's own fields. i fills
     * the first base argument, the slot HandleLikeResultEntity fills with its status. message is
     * kept only here.
     */
    public CommentReplyListResultEntity(String childrenid, int count, int errorCode, List<CommentReplyDetail> list, String message, String msg, int i) {
        super(i, msg, errorCode);
        this.childrenid = childrenid;
        this.count = count;
        this.errorCode = errorCode;
        this.list = list;
        this.message = message;
        this.msg = msg;
    }

    public final String getChildrenid() {
        return this.childrenid;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final List<CommentReplyDetail> getList() {
        return this.list;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getMsg() {
        return this.msg;
    }
}
