/*
 * Static helpers that copy a string or a 32-bit int into a byte array the caller owns, starting at
 * a given offset.
 */
package cn.jiguang.api.utils;

/**
 * 往定长包里填字段（网络字节序）
 */
public class ProtocolUtil {

    /** 字符串的字节从offset起写入，写不下的部分丢掉 */
    public static void fillStringData(byte[] dst, String s, int offset) {
        // getBytes uses the platform default charset.
        byte[] data = s.getBytes();
        // The copy is cut to the room left: 10 bytes at offset 6 of an 8-byte array copies only 2.
        System.arraycopy(data, 0, dst, offset, Math.min(data.length, dst.length - offset));
    }

    public static void fillIntData(byte[] dst, int v, int offset) {
        // Most significant byte first, so 0x01020304 becomes 01 02 03 04; four bytes must fit from
        // offset.
        dst[offset] = (byte) (v >>> 24);
        dst[offset + 1] = (byte) (v >>> 16);
        dst[offset + 2] = (byte) (v >>> 8);
        dst[offset + 3] = (byte) v;
    }
}
