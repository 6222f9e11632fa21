/*
 * Packs three non-empty strings, behind an 8-byte interface address, into one byte block in native
 * byte order. It returns null when any string is empty or when getInterface gives 0, which the
 * shown getInterface does.
 */
package com.zaltatro.common.player.kugouplayer;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Sony360RA {

    public static long getInterface() {
        return 0L;
    }

    public static byte[] getAudioTypeInfoExtParam(String configFolderPath, String rootBounceName, String maxSourceNumber) {
        if(!TextUtils.isEmpty(configFolderPath) && !TextUtils.isEmpty(rootBounceName) && !TextUtils.isEmpty(maxSourceNumber)) {
            long interfaceAddr = getInterface();
            if(interfaceAddr == 0L) {
                return null;
            } else {
                // getBytes encodes with the platform default charset, so the lengths count bytes,
                // not characters.
                byte[][] infos = new byte[][]{configFolderPath.getBytes(), rootBounceName.getBytes(), maxSourceNumber.getBytes()};
                // The layout is an 8-byte address, then for each string a 4-byte length followed
                // by its bytes. For "ab", "c" and "1" that is 8+6+5+5 = 24 bytes.
                int totalSize = 0 + 8;

                byte[] data;
                for(int i = 0; i < infos.length; ++i) {
                    data = infos[i];
                    totalSize += 4;
                    if(data == null || data.length <= 0) {
                        return null;
                    }

                    totalSize += data.length;
                }

                // Native order lets native code on the same device read the long and ints
                // directly.
                ByteBuffer byteBuffer = ByteBuffer.allocate(totalSize).order(ByteOrder.nativeOrder());
                byteBuffer.putLong(interfaceAddr);

                for(int i = 0; i < infos.length; ++i) {
                    data = infos[i];
                    byteBuffer.putInt(data.length);
                    byteBuffer.put(data);
                }

                return byteBuffer.array();
            }
        } else {
            return null;
        }
    }

}
