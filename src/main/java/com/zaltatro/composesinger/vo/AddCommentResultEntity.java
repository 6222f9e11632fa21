/*
 * Result of adding a comment, read by Gson through AddCommentResultTypeAdapterFactory on top of
 * the shared comment result fields. The constructor splits its arguments: status, errorCode,
 * showMsg, msg and message go up to BaseCommentResultEntity, and the rest are kept here as final
 * fields. cmtId is the one field the constructor leaves unset; it stays null until setCmtId is
 * called.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.composesinger.network.factory.AddCommentResultTypeAdapterFactory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@JsonAdapter(AddCommentResultTypeAdapterFactory.class)
public final class AddCommentResultEntity extends BaseCommentResultEntity {
    @SerializedName("action")
    private final String action;

    @SerializedName("addid")
    private final String addid;

    @SerializedName("addtime")
    private final String addtime;

    /**
     * Stored as the very list object the caller passed in.
     */
    @SerializedName("contribution")
    private final List<Contribution> contribution;

    @SerializedName("count")
    private final String count;

    @SerializedName("media")
    private final Media media;

    @SerializedName("msgtype")
    private final int msgtype;

    @SerializedName("res_status")
    private final int resStatus;

    @SerializedName("special_id")
    private final String specialId;

    @SerializedName("updatetime")
    private final String updatetime;

    @SerializedName("cmtid")
    private String cmtId;

    public AddCommentResultEntity(String action, String addid, String addtime, List<Contribution> contribution, String count, int errorCode, Media media, String message, String msg, int msgtype, int resStatus, int showMsg, String specialId, int status, String updatetime) {
        // The parent constructor rejects a null msg or message, so nulls become empty strings here
        // first. msg also becomes the base error text, and errorCode the base errCode.
        super(status, errorCode, showMsg, msg == null ? "" : msg, message == null ? "" : message);
        // Of the fields kept in this class, only updatetime must be non-null. The other reference
        // arguments, contribution and media included, may be null.
        Intrinsics.checkNotNullParameter(updatetime, "updatetime");
        this.action = action;
        this.addid = addid;
        this.addtime = addtime;
        this.contribution = contribution;
        this.count = count;
        this.media = media;
        this.msgtype = msgtype;
        this.resStatus = resStatus;
        this.specialId = specialId;
        this.updatetime = updatetime;
    }

    public final String getAction() {
        return action;
    }

    public final String getAddid() {
        return addid;
    }

    public final String getAddtime() {
        return addtime;
    }

    public final List<Contribution> getContribution() {
        return contribution;
    }

    public final String getCount() {
        return count;
    }

    public final Media getMedia() {
        return media;
    }

    public final int getMsgtype() {
        return msgtype;
    }

    public final int getResStatus() {
        return resStatus;
    }

    public final String getSpecialId() {
        return specialId;
    }

    public final String getUpdatetime() {
        return updatetime;
    }

    public final String getCmtId() {
        return cmtId;
    }

    public final void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }
}
