/*
 * Carries one song's data between Android components as a Parcelable: ids, names, image and album
 * links, several hash strings, and int flags and counts. writeToParcel and the private Parcel
 * constructor form a pair that must list the fields in the same order and with the same types, and
 * CREATOR is what the platform calls to rebuild an instance from that stream. A few getters
 * normalise on read: two hashes turn null into an empty string, hashKey comes back lowercased, and
 * the tagged song name falls back to the plain name. Other values are stored and returned as set.
 */
package com.zaltatro.composesinger.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SongSing implements Parcelable {
    private String hashKey;
    private String songName;
    private int songId;
    private int singerId;
    private String singerName;
    private int playTime;
    private int isAccompany;
    private int isFavorite;
    private int hasScore;
    private int hasOriginal;
    private String singerImg;
    private String albumURL;
    private int krcId;
    private int soaringValue;
    private int fileSize;
    /**
     * highHash, recommendContext, recommendType and hasLikeSinger are not written to the Parcel,
     * so an instance rebuilt by CREATOR has them at null, null, 0 and false, whatever the sender
     * held.
     */
    private String highHash;
    private String recommendContext;
    private int recommendType;
    /**
     * The explicit false equals the default, and the flag lives only in memory because it is not
     * parceled.
     */
    private boolean hasLikeSinger = false;
    private int isKtv;

    /**
     * 上传人数
     */
    private int uploadCount;
    private int scid;

    private String songNameWithTag;

    private int isHQ;
    private int isTranKrc;
    private int bitRate;


    /**
     * Never returns null: an unset or null featureHash reads as an empty string, so callers can
     * use string methods without a null check, while a non-null value is returned as is.
     */
    public String getFeatureHash() {
        return featureHash==null?"":featureHash;
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }

    /**
     * Declared between its accessors, but parceled as the third-to-last value, after
     * songNameWithTag.
     */
    private String featureHash;

    public int getIsKtv() {
        return isKtv;
    }

    public void setIsKtv(int isKtv) {
        this.isKtv = isKtv;
    }

    /**
     * Same null-to-empty rule as getFeatureHash, while writeToParcel sends the raw field, which
     * may be null.
     */
    public String getAccOriginHash() {
        return accOriginHash == null ? "" : accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    private String accOriginHash;

    private String composeHash;
    private String suitHash;
    private String accKey;
    private int hasPitch;


    private int fromType;


    /**
     * Reads values back in exactly the order writeToParcel wrote them. A Parcel holds no field
     * names, so moving, adding or removing one read without the matching write shifts every later
     * value, and reading an int where a string was written yields wrong data. A new field needs a
     * write and a read at the same position in both methods.
     */
    private SongSing(Parcel in) {
        songName = in.readString();
        songId = in.readInt();
        singerId = in.readInt();
        singerName = in.readString();
        playTime = in.readInt();
        hashKey = in.readString();
        isAccompany = in.readInt();
        isFavorite = in.readInt();
        hasScore = in.readInt();
        hasOriginal = in.readInt();
        singerImg = in.readString();
        krcId = in.readInt();
        fileSize = in.readInt();
        fromType = in.readInt();
        accKey = in.readString();
        suitHash = in.readString();
        composeHash = in.readString();
        bitRate = in.readInt();
        isHQ = in.readInt();
        albumURL = in.readString();
        scid = in.readInt();
        isTranKrc = in.readInt();
        uploadCount = in.readInt();
        soaringValue = in.readInt();
        accOriginHash = in.readString();
        songNameWithTag = in.readString();
        featureHash = in.readString();
        hasPitch = in.readInt();
        isKtv = in.readInt();

    }

    /**
     * The platform uses this to unparcel: createFromParcel delegates to the private constructor,
     * and newArray returns an array of nulls of the given size.
     */
    public static final Creator<SongSing> CREATOR = new Creator<SongSing>() {
        @Override
        public SongSing createFromParcel(Parcel in) {
            return new SongSing(in);
        }

        @Override
        public SongSing[] newArray(int size) {
            return new SongSing[size];
        }
    };

    /**
     * Leaves every field at its default: null strings, zero ints and hasLikeSinger false, so
     * getters without a fallback can return null.
     */
    public SongSing() {

    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    /**
     * 获取歌名+版本
     */
    public String getSongNameWithTag() {
        // Treats null and empty alike as missing: a tag such as "Song (Live)" is returned as is,
        // while "" or null returns songName, which can itself be null.
        if (TextUtils.isEmpty(songNameWithTag)) {
            return songName;
        } else {
            return songNameWithTag;
        }
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getIsHQ() {
        return isHQ;
    }

    public void setIsHQ(int isHQ) {
        this.isHQ = isHQ;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }


    public int getIsTranKrc() {
        return isTranKrc;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    //hashKey统一转为全小写
    public String getHashKey() {
        // A null or empty key returns "" before toLowerCase, which would fail on null. Otherwise,
        // for example, "AB12CD" returns "ab12cd".
        if (TextUtils.isEmpty(hashKey)) {
            return "";
        }
        return hashKey.toLowerCase();
    }

    /**
     * Stores the value unchanged: lowercasing happens only on read, and writeToParcel sends the
     * raw field, so the original case survives a Parcel round trip.
     */
    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public int getIsAccompany() {
        return isAccompany;
    }

    public void setIsAccompany(int isAccompany) {
        this.isAccompany = isAccompany;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getHasScore() {
        return hasScore;
    }

    public void setHasScore(int hasScore) {
        this.hasScore = hasScore;
    }

    public int getHasOriginal() {
        return hasOriginal;
    }

    public void setHasOriginal(int hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    public String getSingerImg() {
        return singerImg;
    }

    public void setSingerImg(String singerImg) {
        this.singerImg = singerImg;
    }

    public int getKrcId() {
        return krcId;
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getAccKey() {
        return accKey;
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public String getSuitHash() {
        return suitHash;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public int getSoaringValue() {
        return soaringValue;
    }

    public void setSoaringValue(int soaringValue) {
        this.soaringValue = soaringValue;
    }

    public String getHighHash() {
        return highHash;
    }

    public void setHighHash(String highHash) {
        this.highHash = highHash;
    }

    public String getRecommendContext() {
        return recommendContext;
    }

    public void setRecommendContext(String recommendContext) {
        this.recommendContext = recommendContext;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public boolean isHasLikeSinger() {
        return hasLikeSinger;
    }

    public void setHasLikeSinger(boolean hasLikeSinger) {
        this.hasLikeSinger = hasLikeSinger;
    }

    /**
     * Zero means the parceled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 29 values in a fixed order that the private constructor mirrors one for one, and does
     * not use the flags argument. hashKey, featureHash and accOriginHash go out raw, without the
     * getters' lowercasing or empty-string fallback.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(songName);
        parcel.writeInt(songId);
        parcel.writeInt(singerId);
        parcel.writeString(singerName);
        parcel.writeInt(playTime);
        parcel.writeString(hashKey);
        parcel.writeInt(isAccompany);
        parcel.writeInt(isFavorite);
        parcel.writeInt(hasScore);
        parcel.writeInt(hasOriginal);
        parcel.writeString(singerImg);
        parcel.writeInt(krcId);
        parcel.writeInt(fileSize);
        parcel.writeInt(fromType);
        parcel.writeString(accKey);
        parcel.writeString(suitHash);
        parcel.writeString(composeHash);
        parcel.writeInt(bitRate);
        parcel.writeInt(isHQ);
        parcel.writeString(albumURL);
        parcel.writeInt(scid);
        parcel.writeInt(isTranKrc);
        parcel.writeInt(uploadCount);
        parcel.writeInt(soaringValue);
        parcel.writeString(accOriginHash);
        parcel.writeString(songNameWithTag);
        parcel.writeString(featureHash);
        parcel.writeInt(hasPitch);
        parcel.writeInt(isKtv);

    }
}
