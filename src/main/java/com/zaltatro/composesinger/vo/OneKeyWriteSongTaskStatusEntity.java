/*
 * Serializable record of one song-generation task as read from JSON. It holds the singer and
 * nickname, keywords, several ids, status and progress, usage counts, a share code, lyric, file
 * name, constellation and birthday, and a nested pair of result URLs. Gson fills the fields by
 * reflection, so each JSON key is either the @SerializedName value or, for unannotated fields, the
 * field name itself. Several fields keep snake_case names to match their keys, while their
 * accessors use camelCase.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 一键成歌
 */

public class OneKeyWriteSongTaskStatusEntity implements Serializable {
    private String singer;
    private String nickname;
    private List<String> keywords;
    private int id;
    private int status;
    /**
     * This unannotated snake_case name doubles as the JSON key, so renaming the field changes
     * which key Gson reads.
     */
    private String content_id;
    /**
     * Maps the JSON key gj_content_id onto the camelCase field.
     */
    @SerializedName("gj_content_id")
    private String gjContentId;

    public String getGjContentId() {
        return gjContentId;
    }

    public void setGjContentId(String gjContentId) {
        this.gjContentId = gjContentId;
    }

    public int getHadNum() {
        return hadNum;
    }

    public void setHadNum(int hadNum) {
        this.hadNum = hadNum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    /**
     * These counts are mapped from used_num and had_num, and each stays 0 when its key is absent.
     */
    @SerializedName("used_num")
    private int usedNum;
    @SerializedName("had_num")
    private int hadNum;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    @SerializedName("share_code")
    private String shareCode;
    private int progress;
    /**
     * Nested object whose JSON key is the field name synthetize_url; its accessors are named
     * getSynthesizeUrl and setSynthesizeUrl, so a search by field name alone misses them.
     */
    private SynthesizeUrl synthetize_url;
    private String lyric;
    private String filename;
    private int constellation;
    private String birthday;
    private int is_published;
    private int task_id;
    private String synthetize_hash;

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    /**
     * Accessor pair for is_published, exposed as IsPublished; task_id and synthetize_hash below
     * are wrapped in camelCase the same way.
     */
    public int getIsPublished() {
        return is_published;
    }

    public void setIsPublished(int is_published) {
        this.is_published = is_published;
    }

    public int getTaskId() {
        return task_id;
    }

    public void setTaskId(int task_id) {
        this.task_id = task_id;
    }

    public String getSynthetizeHash() {
        return synthetize_hash;
    }

    public void setSynthetizeHash(String synthetize_hash) {
        this.synthetize_hash = synthetize_hash;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setSynthesizeUrl(SynthesizeUrl synthesizeUrl) {
        this.synthetize_url = synthesizeUrl;
    }

    public SynthesizeUrl getSynthesizeUrl() {
        return synthetize_url;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getLyric() {
        return lyric;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public String getBirthday() {
        return birthday;
    }

    /**
     * Non-static inner class holding url and backup_url, each filled from the JSON key of the same
     * name. Because it is an inner class, each instance holds a reference to an enclosing task
     * object, which Java serialization also writes.
     */
    public class SynthesizeUrl implements Serializable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        private String backup_url;

        public void setBackup_url(String backup_url) {
            this.backup_url = backup_url;
        }

        public String getBackup_url() {
            return backup_url;
        }
    }
}
