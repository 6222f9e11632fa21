/*
 * Comment list response that Gson reads through KGCommentResultTypeAdapterFactory. It holds the
 * children id, a count, the CommentDetail list and two message strings beside the base status
 * fields.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.composesinger.network.factory.KGCommentResultTypeAdapterFactory;

import java.util.List;

@JsonAdapter(KGCommentResultTypeAdapterFactory.class)
public final class CommentListResultEntity extends BaseResultEntity {
    @SerializedName("childrenid")
    private final String childrenid;

    @SerializedName("count")
    private final int count;

    /**
     * Keyed err_code here, while the base errCode field is keyed errcode. The constructor copies
     * this one value into both.
     */
    @SerializedName("err_code")
    private final int errorCode;

    @SerializedName("list")
    private final List<CommentDetail> list;

    @SerializedName("message")
    private final String message;

    @SerializedName("msg")
    private final String msg;

    public CommentListResultEntity(String childrenid, int count, int errorCode, List<CommentDetail> list, String message, String msg, int status) {
        // msg becomes the base error and errorCode the base errCode. getError() and getMsg()
        // therefore return the same string until setError changes it, and getErrCode() always
        // equals getErrorCode().
        super(status, msg, errorCode);
        this.childrenid = childrenid;
        this.count = count;
        this.errorCode = errorCode;
        this.list = list;
        this.message = message;
        this.msg = msg;
    }

    public final String getChildrenid() {
        return childrenid;
    }

    public final int getCount() {
        return count;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final List<CommentDetail> getList() {
        return list;
    }

    public final String getMessage() {
        return message;
    }

    public final String getMsg() {
        return msg;
    }
}
