/*
 * Configures the native audio effect of type 31 (EFFECT_AUTO_REMIX) with track information and
 * fade and beat-sync settings. Eight track strings are packed into one length-prefixed blob,
 * either sent as a plain set (setMixTrackInfo) or as a query whose reply is decoded into a
 * NextTrackInfoResult of nine ints. Fader and beat-sync settings go as small fixed-size int and
 * float records. Setters and getters use separate key spaces, so keys 0 and 1 mean different
 * things for setParameter and getParameter. Enabling first calls EffectInstanceCreator.loadLibrary
 * with 23, the EFFECT_RTREMIXER value.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AutoRemixEffect extends AudioEffect {
    /**
     * Keys for getParameter queries.
     */
    private static final int P_GetSetNextTrackInfo = 0;
    private static final int P_GetSetBeatSync_Out = 1;
    /**
     * Keys for setParameter; the methods below pass these values as literals.
     */
    private static final int P_SetMixTrackInfo = 0;
    private static final int P_SetFader_In = 1;
    private static final int P_SetFader_Out = 2;
    private static final int P_SetBeatSync_In = 3;

    public AutoRemixEffect() {
        super(31);
    }

    /**
     * The library load happens only on enable; disabling goes straight to the native call.
     */
    @Override
    public int setEnabled(boolean enable) {
        if(enable) {
            EffectInstanceCreator.loadLibrary(23);
        }

        return super.setEnabled(enable);
    }

    /**
     * Returns -101 if any of the eight strings is null or empty, before anything is sent;
     * otherwise returns the native status for key 0. Strings are encoded with the platform default
     * charset.
     */
    public int setMixTrackInfo(String currentTrackPath, String currentTrackErase, String currentTrackBeat, String currentTrackSi, String currentTrackBpm, String nextTrackPath, String nextTrackSi, String nextTrackBeat) {
        String[] tmp = new String[]{currentTrackPath, currentTrackErase, currentTrackBeat, currentTrackSi, currentTrackBpm, nextTrackPath, nextTrackSi, nextTrackBeat};
        Object[] param = new Object[tmp.length];

        for(int i = 0; i < tmp.length; ++i) {
            if(TextUtils.isEmpty(tmp[i])) {
                return -101;
            }
        }

        int totalLen = 0;
        for(int i = 0; i < tmp.length; ++i) {
            byte[] bytes = tmp[i].getBytes();
            if(bytes == null) {
                return -102;
            }

            param[i] = bytes;
            // Each entry costs its byte length plus 4 for its length field; e.g. "ab" adds 6, so
            // eight two-byte strings make 48 bytes.
            totalLen += bytes.length + 4;
        }

        // Each string is written as a native-order length followed by its bytes
        ByteBuffer dataBuf = ByteBuffer.allocate(totalLen);
        dataBuf.order(ByteOrder.nativeOrder());
        Object[] items = param;
        int count = param.length;

        for(int index = 0; index < count; ++index) {
            Object item = items[index];
            dataBuf.putInt(((byte[])item).length);
            dataBuf.put((byte[])item);
        }

        return this.setParameter(0, dataBuf.array());
    }

    /**
     * Sends the three ints as a 12-byte value under key 1.
     */
    public int setFaderIn(int fadeInStartSec, int fadeInFadeSec, int fadeInPhase) {
        int[] tmp = new int[]{fadeInStartSec, fadeInFadeSec, fadeInPhase};
        return this.setParameter(1, tmp);
    }

    /**
     * 16-byte record of two ints then two floats in native order, sent under key 3.
     */
    public int setBeatSyncIn(int seekSec, int seekFadeSec, float seekStartVol, float seekEndVol) {
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(seekSec).putInt(seekFadeSec).putFloat(seekStartVol).putFloat(seekEndVol);
        return this.setParameter(3, buffer.array());
    }

    /**
     * Same 12-byte three-int layout as setFaderIn, sent under key 2.
     */
    public int setFaderOut(int fadeOutEndSec, int fadeOutFadeSec, int fadeOutPhase) {
        int[] tmp = new int[]{fadeOutEndSec, fadeOutFadeSec, fadeOutPhase};
        return this.setParameter(2, tmp);
    }

    /**
     * Works as a query: the 12-byte record of two ints and a float goes through getParameter with
     * key 1, and the first two ints of the reply's value part come back as {msOut, secSi}; null if
     * the value part is missing or shorter than 8 bytes.
     */
    public int[] setBeatSyncOut(int lastKsec, int offsetSec, float maxVol) {
        ByteBuffer buffer = ByteBuffer.allocate(12);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(lastKsec).putInt(offsetSec).putFloat(maxVol);
        byte[] data = AudioEffect.P.fromBytes(this.getParameter(1, buffer.array())).v;
        if(data != null && data.length >= 8) {
            ByteBuffer dataBuf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            int msOut = dataBuf.getInt();
            int secSi = dataBuf.getInt();
            return new int[]{msOut, secSi};
        } else {
            return null;
        }
    }

    /**
     * Packs the strings exactly like setMixTrackInfo but sends them as a getParameter query under
     * key 0 and returns only the reply's value part; null if any string is empty or the reply has
     * no value.
     */
    public byte[] setNextTrackInfoInner(String currentTrackPath, String currentTrackErase, String currentTrackBeat, String currentTrackSi, String currentTrackBpm, String nextTrackPath, String nextTrackSi, String nextTrackBeat) {
        String[] tmp = new String[]{currentTrackPath, currentTrackErase, currentTrackBeat, currentTrackSi, currentTrackBpm, nextTrackPath, nextTrackSi, nextTrackBeat};
        Object[] param = new Object[tmp.length];

        for(int i = 0; i < tmp.length; ++i) {
            if(TextUtils.isEmpty(tmp[i])) {
                return null;
            }
        }

        int totalLen = 0;
        for(int i = 0; i < tmp.length; ++i) {
            byte[] bytes = tmp[i].getBytes();
            if(bytes == null) {
                return null;
            }

            param[i] = bytes;
            totalLen += bytes.length + 4;
        }

        ByteBuffer dataBuf = ByteBuffer.allocate(totalLen);
        dataBuf.order(ByteOrder.nativeOrder());
        Object[] items = param;
        int count = param.length;

        for(int index = 0; index < count; ++index) {
            Object item = items[index];
            dataBuf.putInt(((byte[])item).length);
            dataBuf.put((byte[])item);
        }

        return AudioEffect.P.fromBytes(this.getParameter(0, dataBuf.array())).v;
    }

    /**
     * Null when the inner call returns null or fewer than 36 bytes.
     */
    public NextTrackInfoResult setNextTrackInfo(String currentTrackPath, String currentTrackErase, String currentTrackBeat, String currentTrackSi, String currentTrackBpm, String nextTrackPath, String nextTrackSi, String nextTrackBeat) {
        return NextTrackInfoResult.fromBytes(this.setNextTrackInfoInner(currentTrackPath, currentTrackErase, currentTrackBeat, currentTrackSi, currentTrackBpm, nextTrackPath, nextTrackSi, nextTrackBeat));
    }

    /**
     * Nine ints read in field order from a native-order reply of at least 36 bytes; any bytes past
     * the first 36 are ignored.
     */
    public static class NextTrackInfoResult {
        public int errCode;
        public int ext1;
        public int ext2;
        public int soStartbeat;
        public int nextTrackSiStartbeat;
        public int nBeats;
        public int trackBpm;
        public int nextTrackBpm;
        public int nextTrackStarttime;

        public static AutoRemixEffect.NextTrackInfoResult fromBytes(byte[] data) {
            AutoRemixEffect.NextTrackInfoResult result = null;
            if(data != null && data.length >= 36) {
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
                result = new AutoRemixEffect.NextTrackInfoResult();
                result.errCode = buffer.getInt();
                result.ext1 = buffer.getInt();
                result.ext2 = buffer.getInt();
                result.soStartbeat = buffer.getInt();
                result.nextTrackSiStartbeat = buffer.getInt();
                result.nBeats = buffer.getInt();
                result.trackBpm = buffer.getInt();
                result.nextTrackBpm = buffer.getInt();
                result.nextTrackStarttime = buffer.getInt();
                return result;
            } else {
                return result;
            }
        }
    }
}
