/*
 * Fixed-capacity packet writer over a heap ByteBuffer in big-endian order, which is the ByteBuffer
 * default. Each write advances the position, writeU16At changes an earlier offset without moving
 * it, and toByteArray copies only the bytes written so far.
 */
package cn.jiguang.api.utils;

import java.nio.ByteBuffer;

/**
 * 按网络字节序写包
 */
public class OutputDataUtil {
    private final ByteBuffer buffer;

    public OutputDataUtil(int capacity) {
        // Capacity is fixed, and writing past it throws BufferOverflowException.
        buffer = ByteBuffer.allocate(capacity);
    }

    public void writeU8(int value) {
        buffer.put((byte) value);
    }

    public void writeU16(int value) {
        // The cast keeps only the low 16 bits, so 65536 is written as zero.
        buffer.putShort((short) value);
    }

    public void writeU32(long value) {
        buffer.putInt((int) value);
    }

    public void writeU64(long value) {
        buffer.putLong(value);
    }

    /** 先写两字节长度，再写内容 */
    public void writeByteArrayincludeLength(byte[] data) {
        // Lengths above 65535 wrap in the prefix: 70000 is written as 4464 while all 70000 bytes
        // still follow.
        writeU16(data.length);
        buffer.put(data);
    }

    public void writeU16At(int value, int offset) {
        // An absolute put leaves the position unchanged, so a field can be filled in after later
        // writes.
        buffer.putShort(offset, (short) value);
    }

    public int current() {
        return buffer.position();
    }

    public byte[] toByteArray() {
        byte[] out = new byte[buffer.position()];
        // array() works because allocate gives an array-backed buffer whose data starts at index
        // 0.
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }
}
