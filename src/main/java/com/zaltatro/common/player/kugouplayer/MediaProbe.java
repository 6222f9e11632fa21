/*
 * Reads audio metadata and stream properties at construction time, given either a file path or a
 * numeric id, through a native probe. The native probe returns a state code. On success, the
 * constructor decodes each non-null byte-array field into its matching String field. The path
 * constructor first compares the file's leading bytes with a fixed magic header and, on a match,
 * marks analysis as failed without probing. If the library fails to load, the state stays at
 * success while the arrays stay null, so the strings also stay null. The query methods classify
 * the file from the codec tag, sample format and mimetype filled in by the probe.
 */
package com.zaltatro.common.player.kugouplayer;

import android.text.TextUtils;

import com.zaltatro.common.player.utils.KGLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class MediaProbe {
    static final String TAG = "KugouPlayer/MediaProbe";
    private native int probe(String path);
    private native int probe(long typed_sid);

    /**
     * State codes returned by probe; only MediaProbe_Success triggers string decoding.
     */
    final static int MediaProbe_Success = 0;
    final static int MediaProbe_NO_SUCH_FILE = 1;
    final static int MediaProbe_File_Analysis_Fail = 2;
    final static int MediaProbe_Not_Auido_Stream = 3;
    /**
     * Sample format numbering; isHifiAudioFile accepts the ranges 2–4 and 7–9.
     */
    public static final int AV_SAMPLE_FMT_NONE = -1;
    public static final int AV_SAMPLE_FMT_U8 = 0;
    public static final int AV_SAMPLE_FMT_S16 = 1;
    public static final int AV_SAMPLE_FMT_S32 = 2;
    public static final int AV_SAMPLE_FMT_FLT = 3;
    public static final int AV_SAMPLE_FMT_DBL = 4;
    public static final int AV_SAMPLE_FMT_U8P = 5;
    public static final int AV_SAMPLE_FMT_S16P = 6;
    public static final int AV_SAMPLE_FMT_S32P = 7;
    public static final int AV_SAMPLE_FMT_FLTP = 8;
    public static final int AV_SAMPLE_FMT_DBLP = 9;
    public static final int AV_SAMPLE_FMT_NB = 10;

    /**
     * Starts at success and keeps that value when the library does not load.
     */
    public int mMediaProbeState = MediaProbe_Success;

    public String mArtist = null;
    /**
     * Each raw byte array is paired with a String field that the constructor fills from it.
     */
    public byte[] _artist = null;

    public String mTitle = null;
    public byte[] _title = null;

    public String mAlbum = null;
    public byte[] _album = null;

    public String mGenre = null;
    byte[]        _genre = null;
    public String mComment = null;
    byte[]        _comment = null;
    public String mCopyright = null;
    byte[]        _copyright = null;
    public String mMimetype = null;
    byte[]        _mimetype = null;
    public String mExtend = null;
    byte[]        _extend = null;
    public String mKghash = null;
    byte[]        _kghash = null;
    public long mDuration = 0;
    public int mBitrate = 0;
    public int mSampleRate = 0;
    public int mChannels = 0;
    /**
     * Stays AV_SAMPLE_FMT_NONE unless the probe sets it, so isHifiAudioFile returns false for
     * unprobed files.
     */
    public int mSample_fmt = AV_SAMPLE_FMT_NONE;
    public String mCodecTag;
    byte _codectag[];
    private int mLastErrorCode=0;

    /**
     * Compared with the first seven bytes of the file in isUnityFS.
     */
    static final byte[] headerMagic = {'U', 'n', 'i', 't', 'y', 'F', 'S'};

    public MediaProbe(String path){
        boolean isBlack=false;
        try {
            if (LibraryManager.loadLibrary()){
                isBlack=isBlackList(path);
                // A matching file is marked as an analysis failure and never passed to the native
                // probe.
                if(isBlack)
                    mMediaProbeState=MediaProbe_File_Analysis_Fail;
                else
                    mMediaProbeState = probe(path);
            }
        } catch (Exception e){
            // An exception resets the state to success, so the decoding block below still runs on
            // whatever arrays are set.
            mMediaProbeState = MediaProbe_Success;
        }
        if(mMediaProbeState==MediaProbe_Success){
            if(_artist != null)
                mArtist = new String(_artist, Charset.forName("GBK"));
            if(_title != null)
                mTitle = new String(_title, Charset.forName("GBK"));
            if(_album != null)
                mAlbum = new String(_album, Charset.forName("GBK"));
            if(_genre != null)
                mGenre = new String(_genre, Charset.forName("GBK"));
            if(_comment != null)
                mComment = new String(_comment, Charset.forName("GBK"));
            if(_copyright != null)
                mCopyright = new String(_copyright, Charset.forName("GBK"));
            if(_mimetype != null)
                mMimetype = new String(_mimetype, Charset.forName("GBK"));
            if(_extend != null)
                mExtend = new String(_extend, Charset.forName("GBK"));
            if(_kghash != null)
                mKghash = new String(_kghash, Charset.forName("GBK"));
            if(_codectag != null)
                mCodecTag = new String(_codectag);
            KGLog.iLF(TAG, "mediaProbe path:" + path + " mExtend=" + mExtend + " mKghash=" + mKghash);
        }
    }

    /**
     * The UnityFS header check is the only blacklist rule.
     */
    boolean isBlackList(String path){
        if(isUnityFS(path))
            return true;

        return false;
    }

    boolean isUnityFS(String path){
        DataInputStream dataInputStream = null;
        boolean isUnityFile=false;
        try{
            // An empty path or a file shorter than seven bytes is skipped; File.length returns 0
            // for a missing file, so that case is skipped too.
            if(!TextUtils.isEmpty(path)&&new File(path).length()>=headerMagic.length){
                dataInputStream=new DataInputStream(new FileInputStream(path));
                byte[] temp=new byte[headerMagic.length];
                // readFully reads exactly seven bytes, so the array comparison always sees a full
                // header.
                dataInputStream.readFully(temp);
                if(Arrays.equals(headerMagic,temp)){
                    isUnityFile=true;
                }
            }

        }catch (Exception e){
        }finally {
            // The stream is closed in finally whether or not the read succeeded; close failures
            // are only reported.
            if(dataInputStream!=null){
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    KGLog.uploadException(e);
                }
            }
        }
        return isUnityFile;
    }

    /**
     * The id constructor has no blacklist check and goes straight to the native probe.
     */
    public MediaProbe(long typedSID){
        try {
            if (LibraryManager.loadLibrary()){
                mMediaProbeState = probe(typedSID);
            }
        } catch (Exception e){
            mMediaProbeState = MediaProbe_Success;
        }
        if(mMediaProbeState==MediaProbe_Success){
            if(_artist != null)
                mArtist = new String(_artist, Charset.forName("GBK"));
            if(_title != null)
                mTitle = new String(_title, Charset.forName("GBK"));
            if(_album != null)
                mAlbum = new String(_album, Charset.forName("GBK"));
            if(_genre != null)
                mGenre = new String(_genre, Charset.forName("GBK"));
            if(_comment != null)
                mComment = new String(_comment, Charset.forName("GBK"));
            if(_copyright != null)
                mCopyright = new String(_copyright, Charset.forName("GBK"));
            if(_mimetype != null)
                mMimetype = new String(_mimetype, Charset.forName("GBK"));
            if(_extend != null)
                mExtend = new String(_extend, Charset.forName("GBK"));
            if(_kghash != null)
                mKghash = new String(_kghash, Charset.forName("GBK"));
            if(_codectag != null)
                mCodecTag = new String(_codectag);
            KGLog.iLF(TAG, "mediaProbe mExtend=" + mExtend + " mKghash=" + mKghash);
        }
    }

    public int getLastError(){
        return mLastErrorCode;
    }

    public boolean isSony360RAAudioFile(){
        // A null codec tag yields false, because equalsIgnoreCase returns false for null.
        return "mha1".equalsIgnoreCase(mCodecTag) || "mhm1".equalsIgnoreCase(mCodecTag);
    }

    public boolean isHifiAudioFile() {

        // Example: format 8 (FLTP) with mimetype "FLAC" returns true, while format 1 (S16) with
        // "flac" returns false.
        if (((mSample_fmt >= AV_SAMPLE_FMT_S32
                && mSample_fmt <=AV_SAMPLE_FMT_DBL)
                || (mSample_fmt >= AV_SAMPLE_FMT_S32P
                && mSample_fmt <= AV_SAMPLE_FMT_DBLP))
                && ("flac".equalsIgnoreCase(mMimetype)
                || "ape".equalsIgnoreCase(mMimetype)
                || "wav".equalsIgnoreCase(mMimetype))) {
            return true;
        }
        return false;
    }
}
