// Stand-in for the Walle channel reader (com.meituan.android.walle): only the members this project
// calls. Reads the channel JSON that Walle writes into the APK Signature Scheme v2 signing block.
package com.meituan.android.walle;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class WalleChannelReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** The "channel" value, or defaultChannel when the APK has none. */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = get(context, "channel");
        return channel == null ? defaultChannel : channel;
    }

    /** The value of key in the channel JSON, or null when there is no file, no block or no such key. */
    public static String get(Context context, String key) {
        JSONObject info = readChannelInfo(context.getApplicationInfo().sourceDir);
        if (info == null || info.isNull(key)) {
            return null;
        }
        return info.optString(key);
    }

    private static JSONObject readChannelInfo(String apkPath) {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // End of Central Directory: search back from the end (the zip comment is at most 64 KB)
            long fileLen = apk.length();
            int tailLen = (int) Math.min(fileLen, EOCD_MIN_SIZE + 0xFFFF);
            ByteBuffer tail = read(apk, fileLen - tailLen, tailLen);
            int eocd = -1;
            for (int i = tailLen - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xFFFF) == tailLen - EOCD_MIN_SIZE - i) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDirOffset < 32) {
                return null;
            }
            // Signing block footer just before the central directory: size (uint64) + magic
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // the block is: size (uint64), id-value pairs, the footer; the size counts all but itself
            ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) (len - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // no file, not a zip or a broken block: no channel
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int len) throws IOException {
        byte[] buf = new byte[len];
        apk.seek(offset);
        apk.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
    }
}
