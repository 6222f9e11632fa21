/*
 * Describes one playable song as key-value data: most fields live in a Bundle-backed persistence
 * holder keyed by SongKeys, while play-time hints such as the requested start and end times and
 * the quality-check flag live in a separate temporary holder. Both holders are created lazily on
 * first access, so getters on a fresh Song return their defaults. Parcelling writes each holder in
 * turn as a presence flag followed by its bundle, and the Parcel constructor reads them back in
 * that same order. OnlyForPlayer groups the quality-selection setter, which stores the hash for
 * the chosen tier and records that tier.
 */
package com.zaltatro.composesinger.utils.player.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {

    /**
     * Plain fields kept outside the key-value holders; they start as empty strings rather than
     * null.
     */
    private String fileUrl = "";

    private String songId = "";

    private String songName = "";

    /**
     * 文件的键值对数据 kv
     */
    private volatile Holder mPersistence;

    /**
     * 对于Song, 寄存一些临时数据, 例如期望开始时间等
     */
    private volatile Holder mTemporary;

    /**
     * 一些内部使用的变量. 收口在Song类, 防止对外暴露
     */
    private volatile OnlyForPlayer mOnlyForPlayer;

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor, which must consume
     * data in exactly the order writeToParcel produced it.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(final Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(final int size) {
            return new Song[size];
        }
    };

    public Song() {
    }

    /**
     * Reads one flag int per holder, where 1 means a bundle follows. A 0 leaves that holder null,
     * so it is only created later on first access. The persistence block must be read before the
     * temporary block to match writeToParcel.
     */
    protected Song(final Parcel in) {
        if (in.readInt() == 1) {
            persistence().readFromParcel(in);
        }
        if (in.readInt() == 1) {
            temporary().readFromParcel(in);
        }
    }

    /**
     * Sets only the URL; the persistence holder is not touched here.
     */
    public Song(final String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * 外部可以用该函数进行新构造
     */

    public Song(final String hash, final String extName) {
        // Creates the persistence holder and stores both values; the quality type stays unset, so
        // getQualityType falls back to QUALITY_NONE's type.
        setHash(hash);
        setExtName(extName);
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    /**
     * Creates the inner helper on first call; later calls return the same instance, bound to this
     * Song.
     */
    public OnlyForPlayer onlyForPlayer() {
        if (mOnlyForPlayer == null) {
            mOnlyForPlayer = new OnlyForPlayer();
        }
        return mOnlyForPlayer;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFileId() {
        // Returns -1 when no file id has been stored.
        return persistence().getInt(SongKeys.Common.fileId, -1);
    }

    public void setFileId(int fileId) {
        persistence().putInt(SongKeys.Common.fileId, fileId);
    }

    public String getFilePath() {
        return persistence().getString(SongKeys.Common.filePath, null);
    }

    public void setFilePath(String filePath) {
        persistence().putString(SongKeys.Common.filePath, filePath);
    }

    public String getFileUserKey() {
        return persistence().getString(SongKeys.Common.fileUserKey, null);
    }

    public void setFileUserKey(String fileUserKey) {
        persistence().putString(SongKeys.Common.fileUserKey, fileUserKey);
    }

    public SongQuality getSongQuality() {
        // Converts the stored int through SongQuality.intToSongQuality, so an unset type goes
        // through the same QUALITY_NONE default as getQualityType.
        return SongQuality.intToSongQuality(getQualityType());
    }

    /**
     * @return 音质类型 参照 SongQuality.QUALITY_XXX
     */
    public int getQualityType() {
        return persistence().getInt(SongKeys.Common.qualityType, SongQuality.QUALITY_NONE.getType());
    }

    public void setQualityType(int qualityType) {
        persistence().putInt(SongKeys.Common.qualityType, qualityType);
    }

    public int getCharge() {
        return persistence().getInt(SongKeys.Fees.charge, 0);
    }

    public void setCharge(int charge) {
        persistence().putInt(SongKeys.Fees.charge, charge);
    }

    public boolean hasCharged() {
        return persistence().getBoolean(SongKeys.Fees.hasCharged, false);
    }

    public void setHasCharged(boolean hasCharged) {
        persistence().putBoolean(SongKeys.Fees.hasCharged, hasCharged);
    }

    public int getDuration() {
        return persistence().getInt(SongKeys.Common.duration, 0);
    }

    public void setDuration(final int duration) {
        persistence().putInt(SongKeys.Common.duration, duration);
    }

    /**
     * 根据当前音质，取出对应音质的hash
     *
     * @return 当前音质对应的hash, 如果没有返回为空
     */
    public String getQualityHash() {
        String hash;
        // Example: after setUserSelQuality(h, 2, false) the stored type is 2, so this returns
        // getHashHigh(), which is h; if the type is 2 but setHashHigh was never called, the result
        // is null.
        int quality = getQualityType();
        // Qualities -1, 0 and 1 all resolve to the base hash, 2 to hashHigh and 3 to hashSuper. Any
        // other value gives null.
        switch (quality) {
            case -1:
            case 0:
            case 1:
                hash = getHash();
                break;
            case 2:
                hash = getHashHigh();
                break;
            case 3:
                hash = getHashSuper();
                break;
            default:
                hash = null;
        }

        return hash;
    }

    public String getHash() {
        return persistence().getString(SongKeys.Common.hash, null);
    }

    public void setHash(final String hash) {
        persistence().putString(SongKeys.Common.hash, hash);
    }

    public String getHashHigh() {
        return persistence().getString(SongKeys.Common.hashHigh, null);
    }

    public void setHashHigh(final String hashHigh) {
        persistence().putString(SongKeys.Common.hashHigh, hashHigh);
    }

    public String getHashSuper() {
        return persistence().getString(SongKeys.Common.hashSuper, null);
    }

    public void setHashSuper(final String hashSuper) {
        persistence().putString(SongKeys.Common.hashSuper, hashSuper);
    }

    public long getMixId() {
        // Long ids in this class default to 0 when unset.
        return persistence().getLong(SongKeys.Common.mixId, 0);
    }

    public void setMixId(final long mixId) {
        persistence().putLong(SongKeys.Common.mixId, mixId);
    }

    public String getDisplayName() {
        return persistence().getString(SongKeys.Common.displayName, null);
    }

    public void setDisplayName(final String displayName) {
        persistence().putString(SongKeys.Common.displayName, displayName);
    }

    public String getExtName() {
        return persistence().getString(SongKeys.Common.extName, null);
    }

    public void setExtName(final String extName) {
        persistence().putString(SongKeys.Common.extName, extName);
    }

    public long getAudioId() {
        return persistence().getLong(SongKeys.Common.audioId, 0);
    }

    public void setAudioId(final long audioId) {
        persistence().putLong(SongKeys.Common.audioId, audioId);
    }

    public long getAlbumId() {
        return persistence().getLong(SongKeys.Common.albumId, 0);
    }

    public void setAlbumId(final long albumId) {
        persistence().putLong(SongKeys.Common.albumId, albumId);
    }

    public String getCouponId() {
        return persistence().getString(SongKeys.Fees.couponId, null);
    }

    public void setCouponId(final String couponId) {
        persistence().putString(SongKeys.Fees.couponId, couponId);
    }

    /**
     * Start and end times go to the temporary holder, not persistence; their getters return -1
     * when unset, so -1 means no requested time.
     */
    public void setStartMs(long startMs) {
        temporary().putLong(SongKeys.Play.startMs, startMs);
    }

    public long getStartMs() {
        return temporary().getLong(SongKeys.Play.startMs, -1);
    }

    public void setEndMs(long endMs) {
        temporary().putLong(SongKeys.Play.endMs, endMs);
    }

    public long getEndMs() {
        return temporary().getLong(SongKeys.Play.endMs, -1);
    }

    /**
     * Even a getter call reaches this and allocates an empty Bundle, so after any access the
     * holder is non-null and will be parcelled with flag 1.
     */
    private Holder persistence() {
        if (mPersistence == null) {
            mPersistence = new Holder();
        }
        return mPersistence;
    }

    private Holder temporary() {
        if (mTemporary == null) {
            mTemporary = new Holder();
        }
        return mTemporary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each holder is written as an int flag, 0 when absent or 1 followed by its bundle. A Song
        // whose holders were never touched writes just two zeros.
        if (mPersistence == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            mPersistence.writeToParcel(dest, flags);
        }
        if (mTemporary == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            mTemporary.writeToParcel(dest, flags);
        }
    }

    @Override
    public String toString() {
        // Concatenation prints the text null when no display name is set.
        return super.toString() + "(" + getDisplayName() + ")";
    }

    // 这些函数我们不想使用方可见
    public class OnlyForPlayer {
        /**
         * Example: setUserSelQuality(h, 3, true) stores h as hashSuper, sets quality type 3 in
         * persistence and sets the check flag true in the temporary holder.
         */
        public void setUserSelQuality(String hash, int qualityType,
                boolean needCheckQuality) {
            // As in getQualityHash, quality 0 is accepted here and maps to the base hash. Any
            // value outside 0..3 throws before the quality type or check flag is changed.
            switch (qualityType) {
                case 0:
                case 1:
                    setHash(hash);
                    break;
                case 2:
                    setHashHigh(hash);
                    break;
                case 3:
                    setHashSuper(hash);
                    break;
                default:
                    throw new RuntimeException("error quality " + qualityType + ", " + hash + ", " + needCheckQuality);
            }
            setQualityType(qualityType);
            setNeedCheckQuality(needCheckQuality);
        }

        // 注意我们是访问Song里的方法
        private void setHash(String hash) {
            // Qualified with Song.this because this private method shadows the outer setHash; an
            // unqualified call would call itself forever.
            Song.this.setHash(hash);
        }

        private void setHashHigh(String hashHigh) {
            Song.this.setHashHigh(hashHigh);
        }
        private void setHashSuper(String hashSuper) {
            Song.this.setHashSuper(hashSuper);
        }

        private void setQualityType(int qualityType) {
            Song.this.setQualityType(qualityType);
        }

        /**
         * Defaults to true, so a song that never went through setUserSelQuality reports that its
         * quality needs checking.
         */
        public boolean isNeedCheckQuality() {
            return temporary().getBoolean(SongKeys.Play.needCheckQuality, true);
        }

        private void setNeedCheckQuality(boolean needCheckQuality) {
            temporary().putBoolean(SongKeys.Play.needCheckQuality, needCheckQuality);
        }
    }

    /**
     * 基于Bundle的KV, 写操作加锁
     */
    private static class Holder {
        /**
         * Getters and contains read this bundle directly; a missing key, or one stored under a
         * different type, yields the caller's default, and getString also returns the default for
         * a stored null.
         */
        private Bundle bundle = new Bundle();
        private final Object lock = new Object();

        void putString(String key, String value) {
            synchronized (lock) {
                bundle.putString(key, value);
            }
        }

        void putInt(String key, int value) {
            synchronized (lock) {
                bundle.putInt(key, value);
            }
        }

        void putLong(String key, long value) {
            synchronized (lock) {
                bundle.putLong(key, value);
            }
        }

        void putFloat(String key, float value) {
            synchronized (lock) {
                bundle.putFloat(key, value);
            }
        }

        void putBoolean(String key, boolean value) {
            synchronized (lock) {
                bundle.putBoolean(key, value);
            }
        }

        String getString(String key, String defaultValue) {
            return bundle.getString(key, defaultValue);
        }

        int getInt(String key, int defaultValue) {
            return bundle.getInt(key, defaultValue);
        }

        long getLong(String key, long defaultValue) {
            return bundle.getLong(key, defaultValue);
        }

        float getFloat(String key, float defaultValue) {
            return bundle.getFloat(key, defaultValue);
        }

        boolean getBoolean(String key, boolean defaultValue) {
            return bundle.getBoolean(key, defaultValue);
        }

        boolean contains(String key) {
            return bundle.containsKey(key);
        }

        void writeToParcel(Parcel dest, int flags) {
            bundle.writeToParcel(dest, flags);
        }

        void readFromParcel(Parcel source) {
            bundle.readFromParcel(source);
        }
    }
}
