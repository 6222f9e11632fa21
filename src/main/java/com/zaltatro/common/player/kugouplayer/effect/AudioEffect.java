/*
 * Java side of a natively implemented audio effect: the constructor creates a native instance of
 * the type given by an EFFECT_ id, and enable, reset, release and parameter calls go straight to
 * native methods. Parameters travel as a key byte array and a value byte array, each sent with its
 * length. The helpers turn ints, int arrays and double arrays into bytes in the device's native
 * byte order. Replies from getParameter are split by P.fromBytes into a key part and a value part.
 * Subclasses choose the effect id and what each key means.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioEffect {

	/**
	 * Effect type ids for native_setup, chosen by subclass constructors; AutoRemixEffect passes
	 * 31.
	 */
	protected static final int EFFECT_IIREQUALIZER = 0;
    protected static final int EFFECT_BASSEFFECT = 1;
    protected static final int EFFECT_SURROUNDANDVOLUME = 2;
    protected static final int EFFECT_ENVIRONMENTALREVERB = 3;
    protected static final int EFFECT_EQUALIZER = 4;
    protected static final int EFFECT_TRANSPOSER = 5;
    protected static final int EFFECT_BASSBOOSTEFFECT = 6;
    protected static final int EFFECT_SURROUNDEFFECT = 7;
    protected static final int EFFECT_VOLUMEBOOSTEFFECT = 8;
    protected static final int EFFECT_VIPERIR = 9;
    protected static final int EFFECT_ACAPPELLA = 10;
    protected static final int EFFECT_SHIFT = 11;
    protected static final int EFFECT_STAGE = 12;
    protected static final int EFFECT_ELECTRIC = 13;
    protected static final int EFFECT_MONSTER = 14;
    protected static final int EFFECT_VIPER3D = 15;
    protected static final int EFFECT_VIRTUALIZER = 16;

    protected static final int EFFECT_VIPER4ANDROID = 17;
	protected static final int EFFECT_VIPERATOMSSURROUND = 18;
	protected static final int EFFECT_HEARINGCALIB = 19;
	protected static final int EFFECT_HEARINGCALIBSTAGE = 20;
	protected static final int EFFECT_VINYLENGINE = 21;
	protected static final int EFFECT_KTVEQUALIZER10 = 22;
	protected static final int EFFECT_RTREMIXER = 23;
	protected static final int EFFECT_ISOLATE = 24;
	protected static final int EFFECT_VIPERAR = 25;
	
	protected static final int EFFECT_SRT = 26;
    protected static final int EFFECT_SRT_REVERB = 27;
    protected static final int EFFECT_VST_REVERB = 30;
    protected static final int EFFECT_AUTO_REMIX = 31;
	
	long mNativeContext = 0;

	protected native void native_setup(int type);

	private final native void native_release();

	private native int native_setEnabled(boolean enabled);

	private native int native_reset();

	private final native int native_setParameter(int psize, byte[] pdata,
			int vsize, byte[] vdata);

	private final native byte[] native_getParameter(int psize, byte[] pdata,
			int vsize, byte[] vdata);

    /**
     * Protected, so instances come only from subclasses that supply their own type id.
     */
    protected AudioEffect(int mode) {
        this.native_setup(mode);
    }

    public int setEnabled(boolean enabled) {
        return this.native_setEnabled(enabled);
    }

    public int reset() {
        return this.native_reset();
    }

    public void release() {
        this.native_release();
    }

    /**
     * Both arrays must be non-null since their lengths are read first; the raw reply is returned
     * unparsed, and AutoRemixEffect feeds it to P.fromBytes.
     */
    protected byte[] getParameter(byte[] pdata, byte[] vdata) {
        return this.native_getParameter(pdata.length, pdata, vdata.length, vdata);
    }

    /**
     * Key and value each go as 4 native-order bytes.
     */
    protected byte[] getParameter(int param, int value) {
        return this.getParameter(intToByteArray(param), intToByteArray(value));
    }

    protected byte[] getParameter(int param, byte[] value) {
        return this.getParameter(intToByteArray(param), value);
    }

    /**
     * Returns the native status code unchanged; the int and array overloads below all end here.
     */
    protected int setParameter(byte[] pdata, byte[] vdata) {
        return this.native_setParameter(pdata.length, pdata, vdata.length, vdata);
    }

    protected int setParameter(int param, int value) {
        return this.setParameter(intToByteArray(param), intToByteArray(value));
    }

    protected int setParameter(int param, byte[] value) {
        return this.setParameter(intToByteArray(param), value);
    }

    /**
     * Key becomes 4 bytes and value 4 bytes per element, so {1, 2, 3} gives a 12-byte value.
     */
    protected int setParameter(int param, int[] value) {
        return this.setParameter(intToByteArray(param), intArrayToByteArray(value));
    }

    /**
     * 8 bytes per double, so three doubles give a 24-byte value.
     */
    protected int setParameter(int param, double[] value) {
        return this.setParameter(intToByteArray(param), doubleArrayToByteArray(value));
    }

    protected int setParameter(int[] param, int[] value) {
        return this.setParameter(intArrayToByteArray(param), intArrayToByteArray(value));
    }

    /**
     * Native order makes 1 become 01 00 00 00 on a little-endian device and 00 00 00 01 on a
     * big-endian one.
     */
    protected byte[] intToByteArray(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(value);
        return buffer.array();
    }

    /**
     * Same layout as intArrayToByteArray but with 4-byte IEEE floats; an empty array gives an
     * empty byte array.
     */
    protected byte[] floatArrayToByteArray(float[] value) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * value.length);
        buffer.order(ByteOrder.nativeOrder());
        float[] values = value;
        int count = value.length;

        for(int index = 0; index < count; ++index) {
            float v = values[index];
            buffer.putFloat(v);
        }

        return buffer.array();
    }

    private byte[] doubleArrayToByteArray(double[] value) {
        ByteBuffer buffer = ByteBuffer.allocate(8 * value.length);
        buffer.order(ByteOrder.nativeOrder());
        double[] values = value;
        int count = value.length;

        for(int index = 0; index < count; ++index) {
            double v = values[index];
            buffer.putDouble(v);
        }

        return buffer.array();
    }

    private byte[] intArrayToByteArray(int[] value) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * value.length);
        buffer.order(ByteOrder.nativeOrder());
        int[] values = value;
        int count = value.length;

        for(int index = 0; index < count; ++index) {
            int v = values[index];
            buffer.putInt(v);
        }

        return buffer.array();
    }

    /**
     * Key part p and value part v of a native reply; either stays null when absent or of zero
     * length.
     */
    protected static class P {
        public byte[] p;
        public byte[] v;

        /**
         * Reply layout: key length and value length as native-order ints, then key bytes and value
         * bytes. E.g. 20 bytes with lengths 4 and 8 yield a 4-byte p and an 8-byte v. Null, short,
         * negative-length or truncated data returns a pair with both fields null instead of
         * throwing.
         */
        public static P fromBytes(byte[] data) {
            P pair = new P();
            if(data != null && data.length >= 8) {
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
                int keyLen = buffer.getInt();
                int valueLen = buffer.getInt();
                if(keyLen < 0 || valueLen < 0 || data.length < 8 + keyLen + valueLen) {
                    return pair;
                }

                if(keyLen > 0) {
                    pair.p = new byte[keyLen];
                    buffer.get(pair.p);
                }

                if(valueLen > 0) {
                    pair.v = new byte[valueLen];
                    buffer.get(pair.v);
                }
            }

            return pair;
        }
    }
}
