// Stands in for com.meituan.android.walle.WalleChannelReader (Walle, not served): reads the channel that was
// written into the APK Signing Block (id 0x71777777, a JSON object with "channel") of the installed APK.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    /** The channel of the APK, or defaultChannel when the APK carries none or cannot be read. */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            String channel = new JSONObject(readChannelBlock(context.getApplicationInfo().sourceDir)).optString("channel", "");
            return channel.isEmpty() ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            int tailSize = (int) Math.min(length, 0xffff + 22);
            ByteBuffer tail = read(apk, length - tailSize, tailSize);
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                throw new IllegalStateException("not a zip");
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
            if (!"APK Sig Block 42".equals(magic)) {
                throw new IllegalStateException("no signing block");
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) (pairLength - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            throw new IllegalStateException("no channel");
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
