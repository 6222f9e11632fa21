/*
 * Gson target holding one value, task_id. taskId starts at 0, which stays if the key is absent.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

/**
 * Type: ChangeReviewStatus
 * Function 翻唱审核提交返回信息
 */
public final class ChangeReviewStatus  {
    //歌曲审核任务ID
    @SerializedName("task_id")
    private final Integer taskId = 0;

    public final Integer getTaskId() {
        return this.taskId;
    }
}
