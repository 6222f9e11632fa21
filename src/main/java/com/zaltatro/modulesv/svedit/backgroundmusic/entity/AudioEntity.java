/*
 * Background-music track record whose public fields mirror the keys in the sample block below. It
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move 24 fields in one fixed order, so the two must always change together. extend
 * and mTypeBeats are not parceled and come back null on the receiving side.
 */
package com.zaltatro.modulesv.svedit.backgroundmusic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.annotations.Expose;
import com.zaltatro.modulesv.svcommon.entity.BaseEntity;

import java.util.List;

public class AudioEntity implements Parcelable, BaseEntity {

    /**
     * Not written to the Parcel, so it is lost whenever the entity is parceled.
     */
    public Object extend;

    /*
       album_audio_id : 4781
       audio_group_id : 0
       audio_id : 414251489
       audio_name : 不该
       author_name : 林俊杰
       banzou_videos : 315958
       beats : [0.36,1.64,2.96,5.46,5.9,5.98,6.02,6.5,7.06,7.38,7.66,8.74,9.14,9.64,11.08,11.78,11.98,12.3,12.76,13.42,13.64,13.94,15.18,15.62,15.7,15.76,16.26,16.5,16.66,16.96,17.1,17.66,17.78,17.9,18.42,18.76,18.84,19.46,19.76,20.32,20.4,20.48,21.24,21.58]
       bpm : 104
       bpm_type : 0
       chords : [{"name":"C","time":2},{"name":"Em","time":2},{"name":"Dm","time":2},{"name":"Am","time":2},{"name":"C/G","time":2},{"name":"G","time":2},{"name":"Fadd9","time":2},{"name":"C","time":2},{"name":"Am","time":2},{"name":"F/A","time":2},{"name":"C","time":2},{"name":"Em","time":2},{"name":"F","time":2},{"name":"G","time":2},{"name":"C","time":2},{"name":"G","time":2},{"name":"Am","time":2},{"name":"G","time":2},{"name":"F","time":2},{"name":"G","time":2}]
       dbeats : [0.36,1.64,2.96,3.96,3.98,5.46,5.9,5.98,6.02,6.5,7.06,7.38,7.66,8.74,9.14,9.64,11.08,11.78,11.98,12.3,12.76,13.42,13.64,13.94,15.18,15.62,15.7,15.76,16.26,16.5,16.66,16.96,17.1,17.66,17.78,17.9,18.42,18.76,18.84,19.46,19.76,20.32,20.4,20.48,21.24,21.58]
       duration : 22
       end : 41000
       end_offset : 0.01
       flag : 1
       hash : ae141045881ed8585956506763fbd250
       hash_320 : bd35c0ca2a6752654ed5bf004bac445d
       song_type : MUSIC
       start : 19000
       start_offset : -1
       time : 41000
       tonality : G
       videos : 0
    */
    public String cover;//图片地址
    public int audio_id;//音频ID
    public String audio_name;//音频名称
    public String author_name;//作者名称
    public String hash;//音频Hash
    public String hash_320;//320音频Hash

    public int banzou_videos;
    public int bpm;
    /**
     * chords, beats and dbeats hold raw text; nothing in this class parses them into lists.
     */
    public String chords;
    public String beats;
    public String dbeats;
    public String tonality;


    /*
      baozhe :
      bpm_type : 0
      song_type : MUSIC
      time : 4000
      videos : 0
    */
    public String duration;
    public int start;//歌曲已开始时间
    public int end;//歌曲已结束时间
    public int audio_group_id;
    public String albumAudioId;//专辑信息ID 如果不是默认可用 1是自录歌曲 0是默认可用的歌曲
    public int time;// 歌曲总时长
    public int bpm_type;//字段： bpm_type，值：0-正常；1-摇滚；2-慢速
    public String song_type;//字段：song_type，值：MUSIC-系统歌曲即系统配乐；DIY-用户上传歌曲
    public int flag;
    public int videos;


    @Expose(serialize = false)
    public SparseArray<List<Float>> mTypeBeats;
    public double start_offset;
    public double end_offset;


    public AudioEntity() {

    }

    /**
     * Subtracts in int and then widens the result to long, in the same units as time and start.
     * For example, time 41000 and start 19000 return 22000. It ignores both end and the duration
     * String.
     */
    public long getDuration() {
        return time - start;
    }

    /**
     * Must read exactly the sequence that writeToParcel writes. A Parcel carries no field names,
     * so a swapped or missing read shifts every later value, for example an int read where a
     * String was written.
     */
    protected AudioEntity(Parcel in) {
        albumAudioId = in.readString();
        audio_group_id = in.readInt();
        audio_id = in.readInt();
        audio_name = in.readString();
        author_name = in.readString();
        banzou_videos = in.readInt();
        beats = in.readString();
        bpm = in.readInt();
        bpm_type = in.readInt();
        chords = in.readString();
        cover = in.readString();
        dbeats = in.readString();
        duration = in.readString();
        end = in.readInt();
        end_offset = in.readDouble();
        flag = in.readInt();
        hash = in.readString();
        hash_320 = in.readString();
        song_type = in.readString();
        start = in.readInt();
        start_offset = in.readDouble();
        time = in.readInt();
        tonality = in.readString();
        videos = in.readInt();
    }

    /**
     * flags is ignored and every value is written, null Strings included; Parcel writes those
     * nulls and readString returns them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumAudioId);
        dest.writeInt(audio_group_id);
        dest.writeInt(audio_id);
        dest.writeString(audio_name);
        dest.writeString(author_name);
        dest.writeInt(banzou_videos);
        dest.writeString(beats);
        dest.writeInt(bpm);
        dest.writeInt(bpm_type);
        dest.writeString(chords);
        dest.writeString(cover);
        dest.writeString(dbeats);
        dest.writeString(duration);
        dest.writeInt(end);
        dest.writeDouble(end_offset);
        dest.writeInt(flag);
        dest.writeString(hash);
        dest.writeString(hash_320);
        dest.writeString(song_type);
        dest.writeInt(start);
        dest.writeDouble(start_offset);
        dest.writeInt(time);
        dest.writeString(tonality);
        dest.writeInt(videos);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel defers to the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<AudioEntity> CREATOR = new Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel in) {
            return new AudioEntity(in);
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };

}
