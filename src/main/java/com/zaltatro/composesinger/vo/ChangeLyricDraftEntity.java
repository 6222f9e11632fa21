/*
 * Local draft of a changed-lyric work. Its fields carry Gson keys, and musicInfoList can also go
 * through MusicInfoListConverter, which turns the list into a JSON string and back for a database
 * column. The empty constructor lets a framework build the object and fill it through setters. The
 * full constructor sets every field in declaration order. No setter checks for null, so any
 * reference field may be null.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.composesinger.utils.JsonUtils;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ChangeLyricDraftEntity{
    /**
     * Boxed Long rather than long, so the id can be null before one is assigned.
     */
    private Long id;
    @SerializedName("material_id")
    private long materialId;
    /**
     * createTimeMillis and updateTimeMillis are separate, so updating leaves the creation time
     * untouched.
     */
    @SerializedName("create_time_millis")
    private long createTimeMillis;
    @SerializedName("update_time_millis")
    private long updateTimeMillis;
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * For the converter below, this whole list is one JSON string column.
     */
    @SerializedName("music_info_list")
    private List<MusicInfo> musicInfoList;
    @SerializedName("singer_id")
    private String singerId;
    @SerializedName("original_singer_name")
    private String originalSingerName;
    @SerializedName("singer_style_config_id")
    private String singerStyleConfigId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("is_publish_success")
    private boolean isPublishSuccess;//是否已经上传到云端
    @SerializedName("publish_title")
    private String publishTitle;
    @SerializedName("publish_content")
    private String publishContent;

    public ChangeLyricDraftEntity() {
    }

    public ChangeLyricDraftEntity(Long id, long materialId, long createTimeMillis,
            long updateTimeMillis, String title, String imageUrl,
            List<MusicInfo> musicInfoList, String singerId, String originalSingerName,
            String singerStyleConfigId, String userId, boolean isPublishSuccess,
            String publishTitle, String publishContent) {
        this.id = id;
        this.materialId = materialId;
        this.createTimeMillis = createTimeMillis;
        this.updateTimeMillis = updateTimeMillis;
        this.title = title;
        this.imageUrl = imageUrl;
        this.musicInfoList = musicInfoList;
        this.singerId = singerId;
        this.originalSingerName = originalSingerName;
        this.singerStyleConfigId = singerStyleConfigId;
        this.userId = userId;
        this.isPublishSuccess = isPublishSuccess;
        this.publishTitle = publishTitle;
        this.publishContent = publishContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public long getCreateTimeMillis() {
        return createTimeMillis;
    }

    public void setCreateTimeMillis(long createTimeMillis) {
        this.createTimeMillis = createTimeMillis;
    }

    public long getUpdateTimeMillis() {
        return updateTimeMillis;
    }

    public void setUpdateTimeMillis(long updateTimeMillis) {
        this.updateTimeMillis = updateTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<MusicInfo> getMusicInfoList() {
        return musicInfoList;
    }

    public void setMusicInfoList(List<MusicInfo> musicInfoList) {
        this.musicInfoList = musicInfoList;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerStyleConfigId() {
        return singerStyleConfigId;
    }

    public void setSingerStyleConfigId(String singerStyleConfigId) {
        this.singerStyleConfigId = singerStyleConfigId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOriginalSingerName() {
        return originalSingerName;
    }

    public void setOriginalSingerName(String originalSingerName) {
        this.originalSingerName = originalSingerName;
    }

    /**
     * Named getIsPublishSuccess rather than isPublishSuccess, matching the field name.
     */
    public boolean getIsPublishSuccess() {
        return isPublishSuccess;
    }

    public void setIsPublishSuccess(boolean isPublishSuccess) {
        this.isPublishSuccess = isPublishSuccess;
    }

    public String getPublishTitle() {
        return publishTitle;
    }

    public void setPublishTitle(String publishTitle) {
        this.publishTitle = publishTitle;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    /**
     * PropertyConverter for the music list column. convertToDatabaseValue writes the list as JSON
     * text through JsonUtils, and convertToEntityProperty reads it back.
     */
    public static class MusicInfoListConverter implements PropertyConverter<List<MusicInfo>, String> {

        @Override
        public List<MusicInfo> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the full generic type List<MusicInfo>, which
            // List.class could not carry, so the elements are parsed as MusicInfo.
            return (List) JsonUtils.fromJson(databaseValue, new TypeToken<List<MusicInfo>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<MusicInfo> entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }
    }
}
