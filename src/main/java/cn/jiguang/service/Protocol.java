/*
 * Keeps one TCP socket per handle in a concurrent map and opens, sends, receives and closes by
 * handle. Each method returns 0 or a byte count on success and a negative code on failure. A
 * received packet is framed by its first two bytes, whose low 15 bits give the total length, so
 * RecvPush reads exactly one packet. LogPush chains a send and a 30-second receive, and a failed
 * send closes and forgets the socket.
 */
package cn.jiguang.service;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送连接的收发：每个句柄一条TCP连接。包的前两字节为总长度（首位为加密标志）
 */
public class Protocol {

    private static final Map<Long, Socket> sockets = new ConcurrentHashMap<Long, Socket>();

    /** 连接服务器，0为成功 */
    public static int InitPush(long handle, String host, int port) {
        // Any earlier socket for this handle is closed and removed first, so reopening a handle
        // does not leave the old socket open.
        Close(handle);
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
            sockets.put(handle, socket);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** 发包，-991 为连接已断 */
    public static int SendData(long handle, byte[] data, int flag) {
        Socket socket = sockets.get(handle);
        if (socket == null) {
            return -991;
        }
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return 0;
        } catch (IOException e) {
            Close(handle);
            return -991;
        }
    }

    /** 收一个包到buf，返回字节数；超时或出错时为负 */
    public static int RecvPush(long handle, byte[] buf, int timeoutSec) {
        Socket socket = sockets.get(handle);
        if (socket == null) {
            return -991;
        }
        try {
            // The timeout is in seconds; 0 makes the read block with no time limit.
            socket.setSoTimeout(timeoutSec * 1000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int lengthField = in.readUnsignedShort();
            int length = lengthField & 0x7fff;
            byte[] packet = new byte[length];
            // The two length bytes already read are put back, so buf holds the whole packet
            // starting with the length field, as PacketDecoder expects.
            packet[0] = (byte) (lengthField >>> 8);
            packet[1] = (byte) lengthField;
            in.readFully(packet, 2, length - 2);
            // A packet longer than buf is cut to buf.length and the rest is dropped.
            int n = Math.min(length, buf.length);
            System.arraycopy(packet, 0, buf, 0, n);
            return n;
        } catch (IOException e) {
            return -1;
        }
    }

    /** 发登录包并收应答，0为收到 */
    public static int LogPush(long handle, byte[] outBuf, byte[] request, int flag) {
        int sent = SendData(handle, request, flag);
        if (sent != 0) {
            return sent;
        }
        int received = RecvPush(handle, outBuf, 30);
        // Any positive byte count counts as success; the reply itself is left in outBuf.
        return received > 0 ? 0 : received;
    }

    /** 关闭连接 */
    public static void Close(long handle) {
        Socket socket = sockets.remove(handle);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
