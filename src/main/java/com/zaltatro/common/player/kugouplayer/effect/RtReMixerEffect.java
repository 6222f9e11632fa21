/*
 * Wraps native effect type 23: it encodes inputs as byte arrays for the inherited setParameter and
 * decodes BPM replies from getParameter. Each string is sent as a 4-byte length in native byte
 * order followed by its UTF-8 bytes, with records packed back to back. Volumes are sent as a
 * native-order int and float. setEnabled(true) first makes sure the native library behind type 23
 * is loaded.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RtReMixerEffect extends AudioEffect {
    /**
     * Set and get ids overlap, since 0 and 1 each occur twice. Which parameter is meant follows
     * from whether the id goes to setParameter or getParameter.
     */
    public static final int P_SET_PACK_INFO = 0;
    public static final int P_SET_TRACK_INFO = 1;
    public static final int P_GET_BPM = 0;
    public static final int P_GET_TRACK_BPM = 1;
    public static final int P_SET_BPM = 2;
    public static final int P_SET_TRACK_VOLUME = 3;
    public static final int P_SET_SAMPLE_TRACKS_VOLUME = 4;
    public static final int P_CLEAN_SET_TRACK_VOLUME = 5;

    public RtReMixerEffect() {
        super(23);
    }

    protected static final Charset PATH_CHARSET = Charset.forName("UTF-8");

    /**
     * Returns -101 without calling native code when path or Md5 is empty; subpaths may be null or
     * empty. Example: path "a/b.pk" (6 bytes), a 32-byte md5 and no subpaths give a buffer of
     * 4+6+4+32 = 46 bytes.
     */
    public int setPackInfo(String path,String Md5,String subpaths[]) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(Md5)) {
            return -101;
        }
        byte[] utf8bytes1 = path.getBytes(PATH_CHARSET);
        byte[] utf8bytes2 = Md5.getBytes(PATH_CHARSET);

        int allBytesLen = 0;
        allBytesLen += (4 + utf8bytes1.length);
        allBytesLen += (4 + utf8bytes2.length);

        List<byte[]> utf8byteList = new ArrayList<byte[]>();
        if(subpaths!=null && subpaths.length>0) {
            for (String key : subpaths) {
                byte[] utf8bytes = key.getBytes(PATH_CHARSET);
                utf8byteList.add(utf8bytes);
                allBytesLen += (4 + utf8bytes.length);
            }
        }

        // The size was summed exactly above, so the puts fill the buffer completely and array()
        // returns just the encoded records.
        ByteBuffer buf = ByteBuffer.allocate(allBytesLen);
        buf.order(ByteOrder.nativeOrder());
        //--------写包文件路径
        buf.putInt(utf8bytes1.length);
        buf.put(utf8bytes1);
        //--------写包的md5
        buf.putInt(utf8bytes2.length);
        buf.put(utf8bytes2);
        //--------写所有的音频片段文件
        for(byte[] utf8bytes : utf8byteList){
            buf.putInt(utf8bytes.length);
            buf.put(utf8bytes);
        }
        return setParameter(P_SET_PACK_INFO, buf.array());
    }

    /**
     * Any empty argument returns -101. Otherwise the four strings are written in the fixed order
     * key, background, recording, target, each as a length plus its bytes.
     */
    public int setTrackInfo(String songKey,String bgmPath,String recordPath,String taget) {
        if (TextUtils.isEmpty(songKey) || TextUtils.isEmpty(bgmPath) || TextUtils.isEmpty(recordPath) ||TextUtils.isEmpty(taget)) {
            return -101;
        }
        String paths[] = new String[4];
        paths[0] = songKey;
        paths[1] = bgmPath;
        paths[2] = recordPath;
        paths[3] = taget;

        int allBytesLen = 0;
        List<byte[]> utf8byteList = new ArrayList<byte[]>();
        for(String key : paths){
            byte[] utf8bytes = key.getBytes(PATH_CHARSET);
            utf8byteList.add(utf8bytes);
            allBytesLen += (4 + utf8bytes.length);
        }

        ByteBuffer buf = ByteBuffer.allocate(allBytesLen);
        buf.order(ByteOrder.nativeOrder());
        //--------写当前歌曲key
        //--------写当前背景音地址
        //--------写当前录音地址
        //--------写目标文件地址
        for(byte[] utf8bytes : utf8byteList){
            buf.putInt(utf8bytes.length);
            buf.put(utf8bytes);
        }
        return setParameter(P_SET_TRACK_INFO, buf.array());
    }
    public int setBPM(int bpm){
        return setParameter(P_SET_BPM, bpm);
    }
    /**
     * Eight bytes in native order: the int type, then the float volume.
     */
    public int setRtReMixerVolume(int type,float volume){
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(ByteOrder.nativeOrder());
        buf.putInt(type);//--------写type
        buf.putFloat(volume);//--------写音量值
        return setParameter(P_SET_TRACK_VOLUME, buf.array());
    }
    public int setSampleTracksVolume(float volume){
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(ByteOrder.nativeOrder());
        buf.putFloat(volume);//--------写音量值
        return setParameter(P_SET_SAMPLE_TRACKS_VOLUME, buf.array());
    }
    public int cleanSetVolume(){
        return setParameter(P_CLEAN_SET_TRACK_VOLUME,0);
    }
    /**
     * Expects a reply of at least three native-order ints and returns the third. A null or shorter
     * reply yields 0.
     */
    public int getBPM(){
        byte[] bytes = getParameter( P_GET_BPM, 0);
        int bpm = 0;
        if (bytes != null && bytes.length >= (4 * 3)) {
            ByteBuffer wrapBuf = ByteBuffer.wrap(bytes).order(
                    ByteOrder.nativeOrder());
            wrapBuf.getInt(); //useless param
            wrapBuf.getInt(); //useless param
            bpm = wrapBuf.getInt();
        }
        return bpm;
    }
    /**
     * Decodes the reply the same way as getBPM, but for the track BPM id.
     */
    public int getTrackBPM(){
        byte[] bytes = getParameter( P_GET_TRACK_BPM, 0);
        int bpm = 0;
        if (bytes != null && bytes.length >= (4 * 3)) {
            ByteBuffer wrapBuf = ByteBuffer.wrap(bytes).order(
                    ByteOrder.nativeOrder());
            wrapBuf.getInt(); //useless param
            wrapBuf.getInt(); //useless param
            bpm = wrapBuf.getInt();
        }
        return bpm;
    }

    /**
     * Enabling first loads the library for type 23, which is effect0, and ignores the load result;
     * disabling skips loading. The inherited call runs in both cases.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable) {
            EffectInstanceCreator.loadLibrary(23);
        }
        return super.setEnabled(enable);
    }
}
