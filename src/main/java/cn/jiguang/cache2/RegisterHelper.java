/*
 * Registers a device with a push service, finds a server, opens the native push connection and
 * logs in, keeping what it learns in CacheStore. discoverServer sends a 128-byte UDP request from
 * buildRequestPacket to each host in hostFlags and turns the first valid reply into a ServerInfo.
 * It reuses a cached reply while the network tag is unchanged and discovery has not expired.
 * connect passes that ServerInfo, or null, and tries its addresses through initPush, falling back
 * to connectWithFallback. register and reportSdkStatus then build length-prefixed binary packets
 * on the same native handle and decode the replies to store credentials, session id and server
 * time.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.api.JResponse;
import cn.jiguang.api.SdkType;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.api.utils.ProtocolUtil;
import cn.jiguang.core.GlobalState;
import cn.jiguang.core.cache.CacheStore;
import cn.jiguang.core.connection.ChannelState;
import cn.jiguang.core.connection.Connection;
import cn.jiguang.core.connection.ResultRecorder;
import cn.jiguang.core.connection.ServerInfo;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.StatsCollector;
import cn.jiguang.thread.crypto.CryptoUtils;
import cn.jiguang.core.dns.DnsLookup;
import cn.jiguang.core.dns.ServiceRecord;
import cn.jiguang.core.protocol.packet.LoginResponse;
import cn.jiguang.core.protocol.packet.RegisterResponse;
import cn.jiguang.core.protocol.packet.codec.PacketDecoder;
import cn.jiguang.core.protocol.packet.codec.PacketEncoder;
import cn.jiguang.file.DeviceHelper;
import cn.jiguang.file.ErrorCodes;
import cn.jiguang.file.IdUtils;
import cn.jiguang.file.StringUtils;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the two synchronized methods lock RegisterHelper.class, so
 * discoverServer and connect never overlap with each other.
 */
public final class RegisterHelper {
    /**
     * Lookup table of 88 texts indexed by position; strings[8] is the log tag passed to every
     * Logger call in the class.
     */
    private static final String[] strings;
    /**
     * A LinkedHashMap keeps insertion order, so discoverServer tries the hosts in exactly the
     * order they are put in the static block.
     */
    private static final LinkedHashMap<String, Boolean> hostFlags;

    static {
        // Each element is run through decode once, at class load, before any method can read
        // strings.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to the 88 entries of encoded; the loop is bounded by encoded.length, so both
        // arrays must stay the same size.
        String[] decoded = new String[88];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // host -> true when the host is resolved directly instead of through resolveHost
        hostFlags = new LinkedHashMap<>();
        // A put with a key that is already present replaces its value but keeps the entry's
        // original position. Only the fourth put is flagged true, so only that host bypasses the
        // 3-second cap in resolveHost.
        hostFlags.put(decode(""), false);
        hostFlags.put(decode(""), false);
        hostFlags.put(decode(""), false);
        hostFlags.put(decode(""), true);
    }

    // XORs every char with the repeating key 28, 4, 126, 108, 123; the first char is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    /**
     * Returns 0 when a connection is made, otherwise the last nonzero initPush result or -1. If
     * the DNS query returns records, each usable target is tried. If it returns none, one host is
     * tried on a fixed list of ports. If neither works, the cached fallback host is tried. A
     * success on any path is saved with CacheStore.saveConnectedHost.
     */
    private static int connectWithFallback(Connection connection, long handle) {
        String host = null;
        int port = 0;
        int result = -1;
        try {
            // Each ServiceRecord carries a target name and a port; the records are tried in list
            // order and the loop stops at the first success.
            List<ServiceRecord> records = DnsLookup.query(strings[53]);
            if (records.size() > 0) {
                for (ServiceRecord record : records) {
                    if (!TextUtils.isEmpty(record.getTarget().toString())) {
                        InetAddress inetAddress = null;
                        // A failure to resolve one target is swallowed, leaving inetAddress null,
                        // so the loop moves on to the next record.
                        try {
                            inetAddress = resolveHost(record.getTarget().toString());
                        } catch (Exception e) {
                        }
                        if (inetAddress != null) {
                            host = inetAddress.getHostAddress();
                            port = record.getPort();
                            Logger.trace(strings[8], strings[48] + host + strings[3] + port);
                            // A record whose address is empty or whose port is 0 is skipped
                            // without calling initPush, so result keeps its earlier value.
                            if (!StringUtils.isEmpty(host) && port != 0) {
                                result = initPush(connection, handle, host, port);
                                if (result == 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // In this branch a failed resolution or an empty address returns -1 at once, so
                // the cached fallback host further down is not tried.
                InetAddress resolved = resolveHost(strings[54]);
                if (resolved == null) {
                    return -1;
                }
                host = resolved.getHostAddress();
                if (TextUtils.isEmpty(host)) {
                    return -1;
                }
                // Ports are tried in this order. For example, if 3000 returns a nonzero code and
                // 7000 returns 0, the loop stops and host:7000 is the address that gets saved.
                int[] ports = {3000, 7000, 7002, 7003};
                for (int index = 0; index < 4; index++) {
                    port = ports[index];
                    Logger.trace(strings[8], strings[51] + host + strings[3] + port);
                    result = initPush(connection, handle, host, port);
                    if (result == 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(strings[8], strings[49]);
        }
        // Runs when every earlier attempt failed or an exception cut them short.
        if (result != 0) {
            host = CacheStore.getFallbackHost();
            port = CacheStore.getFallbackPort();
            Logger.trace(strings[8], strings[52] + host + strings[3] + port);
            // Without a cached host or with port 0 there is nothing more to try, so -1 is
            // returned.
            if (StringUtils.isEmpty(host) || port == 0) {
                Logger.trace(strings[8], strings[50]);
                return -1;
            }
            result = initPush(connection, handle, host, port);
        }
        // Only a successful attempt is persisted, whichever of the three paths produced it.
        if (result == 0) {
            CacheStore.saveConnectedHost(host, port);
            Logger.infoAlways(strings[8], strings[0] + host + strings[3] + port);
        }
        return result;
    }

    /**
     * Returns -991 without touching the native layer when the connection is already closed;
     * register also treats -991 from SendData as failure. Otherwise it passes back
     * Protocol.InitPush's result unchanged.
     */
    private static int initPush(Connection connection, long handle, String host, int port) {
        if (connection.isClosed()) {
            Logger.warn(strings[8], strings[17]);
            return -991;
        }
        int result = Protocol.InitPush(handle, host, port);
        if (result == 0) {
            return result;
        }
        // This second check only picks the log level. A connection that closed during the attempt
        // logs at verbose, and any other failure logs at trace. The return value is the same
        // either way.
        if (connection.isClosed()) {
            Logger.verbose(strings[8], strings[18] + result);
            return result;
        }
        Logger.trace(strings[8], strings[18] + result);
        return result;
    }

    /**
     * Returns null when no host gives a valid reply, and may also return null on the cached path
     * if the stored reply no longer parses as valid.
     */
    public static synchronized ServerInfo discoverServer(Context context) {
        if (!CacheStore.hasConnectionChanged(IdUtils.getNetworkTag(context)) && !CacheStore.isDiscoveryExpired()) {
            Logger.info(strings[8], strings[46]);
            return parseDiscoveryResponse(CacheStore.getDiscoveryResponse());
        }
        String host = "";
        DatagramSocket datagramSocket = null;
        try {
            // A single socket is reused for every host and is closed in the finally block on every
            // exit path.
            datagramSocket = new DatagramSocket();
            // The request is built once, and the same bytes are sent to each host in turn.
            byte[] request = buildRequestPacket(context, GlobalState.appKey, CacheStore.getUid());
            Iterator<Map.Entry<String, Boolean>> it = hostFlags.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Boolean> entry = it.next();
                host = entry.getKey();
                Logger.trace(strings[8], strings[44] + host + strings[38]);
                Boolean resolveDirectly = entry.getValue();
                InetAddress byName;
                // The null check guards the unboxing. A host flagged true uses
                // InetAddress.getByName, and any other host goes through resolveHost with its
                // 3-second cap.
                if (resolveDirectly != null && resolveDirectly) {
                    // This call is outside the inner try. If it throws UnknownHostException, the
                    // outer catch ends discovery for all remaining hosts, not just this one.
                    byName = InetAddress.getByName(host);
                } else {
                    byName = resolveHost(host);
                }
                // resolveHost returns null instead of throwing, so an unresolved host is skipped
                // and the next one is tried.
                if (byName == null) {
                    Logger.trace(strings[8], strings[43] + host, new Exception(strings[45] + host));
                    continue;
                }
                // Sends exactly 128 bytes, the full length of the buildRequestPacket array, to UDP
                // port 19000.
                DatagramPacket datagramPacket = new DatagramPacket(request, 128, byName, 19000);
                String response;
                try {
                    // A receive that waits longer than 6000 ms throws SocketTimeoutException, an
                    // IOException, so the inner catch moves on to the next host. In the worst case
                    // each host costs about 3 s of lookup plus 6 s of waiting.
                    datagramSocket.setSoTimeout(6000);
                    datagramSocket.send(datagramPacket);
                    DatagramPacket receivedPacket = new DatagramPacket(new byte[1024], 1024);
                    Logger.trace(strings[8], strings[39]);
                    datagramSocket.receive(receivedPacket);
                    // Copies only the bytes actually received. Replies longer than the 1024-byte
                    // buffer are cut off by DatagramSocket.
                    byte[] data = new byte[receivedPacket.getLength()];
                    System.arraycopy(receivedPacket.getData(), 0, data, 0, data.length);
                    // Decodes the bytes with the platform default charset.
                    response = new String(data);
                    Logger.info(strings[8], strings[41] + response);
                } catch (IOException e) {
                    Logger.trace(strings[8], strings[47] + host, e);
                    continue;
                }
                ServerInfo serverInfo = parseDiscoveryResponse(response);
                if (serverInfo != null) {
                    Logger.infoAlways(strings[8], strings[40] + host);
                    // Only a reply that parses into a valid ServerInfo is cached, so later calls
                    // can skip the network.
                    CacheStore.onDiscoverySucceeded(response);
                    return serverInfo;
                }
                // An invalid reply does not stop the loop; the next host is still tried.
                Logger.warnAlways(strings[8], strings[47] + host);
            }
        } catch (AssertionError e) {
            Logger.trace(strings[8], strings[43] + host, e);
        } catch (Exception e) {
            Logger.trace(strings[8], strings[43] + host, e);
        } finally {
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (AssertionError e) {
                    Logger.error(strings[8], strings[42] + e.toString());
                }
            }
        }
        return null;
    }

    /**
     * Returns null when parsing throws or when the parsed object reports isInvalid. Both parse and
     * parseExtra read the same response text.
     */
    private static ServerInfo parseDiscoveryResponse(String response) {
        ServerInfo serverInfo = null;
        try {
            ServerInfo parsed = new ServerInfo();
            parsed.parse(response);
            parsed.parseExtra(response);
            if (!parsed.isInvalid()) {
                serverInfo = parsed;
            }
        } catch (Exception e) {
            Logger.trace(strings[8], strings[20], e);
        }
        return serverInfo;
    }

    /**
     * showEnabled controls only the two log lines. The notifications and resets for each code
     * happen either way. Codes 1005, 1006 and 1009 show a notification and reset the stored state.
     * Codes 1008 and 10001 only notify, 1007 is only logged, and any other code falls through to a
     * log line.
     */
    public static void handleErrorCode(Context context, int code, boolean showEnabled) {
        if (showEnabled) {
            Logger.errorAlways(strings[8], strings[79] + code);
            String message = ErrorCodes.getMessage(code);
            if (!TextUtils.isEmpty(message)) {
                Logger.warnAlways(strings[8], strings[77] + message);
            }
        }
        if (1006 == code) {
            DeviceHelper.showPushNotification(context, strings[80] + GlobalState.packageName + strings[87], -1);
            resetState();
            return;
        } else if (1007 == code) {
            Logger.info(strings[8], strings[81]);
            return;
        } else if (1005 == code) {
            DeviceHelper.showPushNotification(context, strings[80] + GlobalState.packageName + strings[76] + GlobalState.appKey + strings[85], -1);
            resetState();
            return;
        } else if (1009 == code) {
            DeviceHelper.showPushNotification(context, strings[78] + GlobalState.appKey + strings[82], -1);
            resetState();
            return;
        } else if (1008 == code) {
            DeviceHelper.showPushNotification(context, strings[78] + GlobalState.appKey + strings[86], -1);
            return;
        } else if (10001 == code) {
            DeviceHelper.showPushNotification(context, strings[83], -1);
            return;
        } else {
            Logger.info(strings[8], strings[84] + code);
            return;
        }
    }

    /**
     * A broadcast is sent only when the state differs from the saved one, and the new state is
     * saved before the broadcast goes out. The boolean extra is true exactly when the state's enum
     * name equals strings[10].
     */
    public static void setChannelState(Context context, ChannelState channelState) {
        Logger.trace(strings[8], strings[12]);
        ChannelState current = CacheStore.getChannelState(context);
        if (channelState == current) {
            Logger.verbose(strings[8], strings[11] + channelState);
        } else {
            CacheStore.saveChannelState(context, channelState);
            Bundle bundle = new Bundle();
            bundle.putBoolean(strings[9], channelState.name().equals(strings[10]));
            DeviceHelper.sendInternalBroadcast(context, strings[13], bundle);
        }
    }

    /**
     * Replaces any data already in the message. sendToTarget delivers it to the message's target
     * Handler, so the message must have one.
     */
    public static void sendMessageWithValue(Message message, long value) {
        Bundle bundle = new Bundle();
        bundle.putLong(strings[19], value);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Delegates directly to CacheStore.isReady.
     */
    public static boolean isReady() {
        return CacheStore.isReady();
    }

    /**
     * Returns true only when a reply decodes with command 0 and code 0. In that case the
     * identifiers are persisted to DeviceHelper, CacheStore and GlobalState, and a broadcast
     * carries the registration id. A nonzero code is passed to handleErrorCode, and any failure to
     * encode, send, receive or decode returns false.
     */
    public static boolean register(Context context, long handle) {
        boolean result;
        byte[] buffer = new byte[128];
        String networkInfo = DeviceInfo.getInstance().getNetworkInfo();
        String wifiInfo = DeviceInfo.getInstance().getWifiInfo();
        String sdkTags = DeviceInfo.getInstance().getSdkTags();
        String deviceDescriptor = DeviceInfo.getInstance().getDeviceDescriptor();
        short registerFlag = ClientInfo.getInstance().getRegisterFlag();
        Logger.debug(strings[8], strings[24] + networkInfo + strings[23] + wifiInfo + strings[34] + sdkTags + strings[35] + deviceDescriptor + strings[22] + registerFlag);
        long requestId = CacheStore.getRequestId();
        // The same random value is given to CryptoUtils.setSeed before PacketEncoder.encode runs,
        // and it is also written into the packet body.
        int abs = Math.abs(new SecureRandom().nextInt());
        CryptoUtils.setSeed(abs);
        OutputDataUtil outputDataUtil = new OutputDataUtil(20480);
        // Two-byte placeholder at offset 0, overwritten with the packet length once the body is
        // complete.
        outputDataUtil.writeU16(0);
        // Header bytes are written in this order: command 13, then 0, then the request id, the
        // random value and a zero U64. Changing this order changes the wire format.
        outputDataUtil.writeU8(13);
        outputDataUtil.writeU8(0);
        outputDataUtil.writeU64(requestId);
        outputDataUtil.writeU32(abs);
        outputDataUtil.writeU64(0L);
        // Each length-prefixed field carries its own length, so fields can be any size but must
        // stay in this order.
        outputDataUtil.writeByteArrayincludeLength(networkInfo.getBytes());
        outputDataUtil.writeByteArrayincludeLength(wifiInfo.getBytes());
        outputDataUtil.writeByteArrayincludeLength(sdkTags.getBytes());
        outputDataUtil.writeU8(0);
        outputDataUtil.writeByteArrayincludeLength(deviceDescriptor.getBytes());
        ClientInfo.getInstance().getLoginFlag();
        outputDataUtil.writeU8(registerFlag);
        // Writes the current write position into offset 0. For example, a body that ends at
        // position 60 gets 60 in its first two bytes.
        outputDataUtil.writeU16At(outputDataUtil.current(), 0);
        // The second argument is 0 here and 1 in reportSdkStatus.
        byte[] encoded = PacketEncoder.encode(outputDataUtil.toByteArray(), 0);
        if (encoded == null) {
            result = false;
        } else if (Protocol.SendData(handle, encoded, 0) == -991) {
            result = false;
        } else {
            // The reply is read into the 128-byte buffer, and zero or a negative count is treated
            // as failure.
            int received = Protocol.RecvPush(handle, buffer, 30);
            if (received <= 0) {
                Logger.errorAlways(strings[8], strings[29] + received);
                result = false;
            } else {
                JResponse response = PacketDecoder.decode(buffer);
                if (response == null) {
                    Logger.error(strings[8], strings[31]);
                    result = false;
                } else {
                    Logger.debug(strings[8], response.toString());
                    // The cast to RegisterResponse below depends on this check that the command is
                    // 0.
                    if (response.getCommand() != 0) {
                        Logger.error(strings[8], strings[33]);
                        result = false;
                    } else {
                        RegisterResponse registerResponse = (RegisterResponse) response;
                        int code = registerResponse.code;
                        // The code is stored in CacheStore and ResultRecorder before the branch,
                        // so failed registrations are recorded too.
                        CacheStore.saveRegisterCode(context, code);
                        ResultRecorder.getInstance().setRegisterCode(code);
                        if (code == 0) {
                            long juid = registerResponse.getJuid();
                            String password = registerResponse.getPassword();
                            String registrationId = registerResponse.getRegistrationId();
                            String deviceId = registerResponse.getDeviceId();
                            Logger.infoAlways(strings[8], strings[26] + juid + strings[21] + registrationId + strings[30] + deviceId);
                            Logger.verbose(strings[8], strings[28]);
                            // An empty registration id or a zero juid is only logged. The values
                            // are still saved and the method still returns true.
                            if (StringUtils.isEmpty(registrationId) || 0L == juid) {
                                Logger.errorAlways(strings[8], strings[25]);
                            }
                            DeviceHelper.saveDeviceId(context, deviceId);
                            CacheStore.saveRegistration(juid, password, registrationId, deviceId, GlobalState.appKey);
                            // GlobalState is updated after CacheStore, so both hold the same juid
                            // and password when the broadcast is sent.
                            GlobalState.uid = juid;
                            GlobalState.password = password;
                            DeviceHelper.sendInternalBroadcast(context, strings[27], strings[32], registrationId);
                            result = true;
                        } else {
                            handleErrorCode(context, code, true);
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true as soon as any address connects. With no ServerInfo, the cached last host is
     * tried once if present, then connectWithFallback. With a ServerInfo, its main address is
     * tried, then its backups, then connectWithFallback.
     */
    public static synchronized boolean connect(Connection connection, long handle, ServerInfo serverInfo) {
        boolean connected;
        if (serverInfo == null) {
            String lastHost = CacheStore.getLastHost();
            int lastPort = CacheStore.getLastPort();
            if (lastHost != null) {
                Logger.trace(strings[8], strings[6] + lastHost + strings[3] + lastPort);
                // This quick path returns without calling saveConnectedHost, since the host came
                // from the cache.
                if (initPush(connection, handle, lastHost, lastPort) == 0) {
                    return true;
                }
            }
            connected = connectWithFallback(connection, handle) == 0;
        } else {
            String host = serverInfo.getHost();
            int port = serverInfo.getPort();
            Logger.trace(strings[8], strings[5] + host + strings[3] + port);
            int result;
            // A main address with a null host or port 0 is not tried, and result is set to -1 so
            // the backups are tried.
            if (host != null && port != 0) {
                result = initPush(connection, handle, host, port);
            } else {
                result = -1;
                Logger.warnAlways(strings[8], strings[1]);
            }
            if (result != 0) {
                Iterator<String> it = serverInfo.getBackupHosts().iterator();
                int index = 0;
                while (it.hasNext()) {
                    host = it.next();
                    // Backup host number index is paired with the port at the same index in
                    // getBackupPorts, so the two lists must match in order and length.
                    port = (Integer) serverInfo.getBackupPorts().get(index);
                    Logger.trace(strings[8], strings[7] + host + strings[3] + port + strings[4] + index);
                    result = initPush(connection, handle, host, port);
                    if (result == 0) {
                        break;
                    }
                    index++;
                }
            }
            // host and port still hold the address that connected. connectWithFallback saves its
            // own success, so this branch saves only main or backup connections.
            if (result == 0) {
                CacheStore.saveConnectedHost(host, port);
                Logger.infoAlways(strings[8], strings[0] + host + strings[3] + port);
                connected = true;
            } else if (connectWithFallback(connection, handle) == 0) {
                connected = true;
            } else {
                Logger.warnAlways(strings[8], strings[2]);
                connected = false;
            }
        }
        return connected;
    }

    /**
     * Fills a fixed 128-byte layout. Bytes 0-1 are zero, clientTag starts at 2, the operator code
     * at 34, the uid at 38, the appKey at 42, strings[15] at 92 and an int 0 at 102. Bytes that
     * are not written stay zero.
     */
    private static byte[] buildRequestPacket(Context context, String appKey, long uid) {
        String networkType = DeviceHelper.getNetworkTypeName(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[16]);
        String networkOperator;
        try {
            // If the manager is null or the call throws, networkOperator becomes an empty string.
            networkOperator = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
            networkOperator = "";
        }
        String clientTag = ClientInfo.getInstance().getClientTag() + networkType;
        int operatorCode = 0;
        try {
            // A numeric operator string such as "12345" becomes 12345. An empty or non-numeric
            // value throws, which is ignored, leaving 0.
            operatorCode = Integer.valueOf(networkOperator);
        } catch (Exception e) {
        }
        byte[] packet = new byte[128];
        System.arraycopy(new byte[2], 0, packet, 0, 2);
        ProtocolUtil.fillStringData(packet, clientTag, 2);
        ProtocolUtil.fillIntData(packet, operatorCode, 34);
        // Keeps only the low 31 bits of the uid, so it always fits a non-negative int. For
        // example, 0x180000005 becomes 5. The string round trip gives back the same int.
        ProtocolUtil.fillIntData(packet, Integer.parseInt("" + (int) (0x7fffffffL & uid)), 38);
        // A key longer than 50 characters is cut to its first 49, while one of exactly 50 is kept
        // whole.
        ProtocolUtil.fillStringData(packet, appKey.length() > 50 ? appKey.substring(0, 49) : appKey, 42);
        ProtocolUtil.fillStringData(packet, strings[15], 92);
        ProtocolUtil.fillIntData(packet, 0, 102);
        return packet;
    }

    /**
     * Returns 0 on login success and -1 when the packet cannot be encoded or the reply is not a
     * LoginResponse. Server code 10000 also returns -1. A LogPush code other than 0 or 9999 is
     * returned as is, as is any other server code. Each outcome that reaches the send is reported
     * to StatsCollector with its duration.
     */
    public static int reportSdkStatus(Context context, long handle) {
        byte[] buffer = new byte[128];
        long uid = CacheStore.getUid();
        String password = StringUtils.digest(CacheStore.getPassword());
        String loginExtra = CacheStore.getLoginExtra();
        int coreVersion = 0;
        int analyticsVersion = 0;
        int shareVersion = 0;
        int pushVersion = 0;
        ExtraInfoFiller.getInstance();
        // A missing module value stays an empty string, so its version stays 0.
        String coreValue = ExtraInfoFiller.getValue(SdkType.JCORE.name(), "");
        if (!TextUtils.isEmpty(coreValue)) {
            coreVersion = DeviceHelper.parseVersion(coreValue);
        }
        ExtraInfoFiller.getInstance();
        String analyticsValue = ExtraInfoFiller.getValue(SdkType.JANALYTICS.name(), "");
        if (!TextUtils.isEmpty(analyticsValue)) {
            analyticsVersion = DeviceHelper.parseVersion(analyticsValue);
        }
        ExtraInfoFiller.getInstance();
        String shareValue = ExtraInfoFiller.getValue(SdkType.JSHARE.name(), "");
        if (!TextUtils.isEmpty(shareValue)) {
            shareVersion = DeviceHelper.parseVersion(shareValue);
        }
        ExtraInfoFiller.getInstance();
        String pushValue = ExtraInfoFiller.getValue(SdkType.JPUSH.name(), "");
        if (!TextUtils.isEmpty(pushValue)) {
            pushVersion = DeviceHelper.parseVersion(pushValue);
        }
        byte storedFlag = DeviceInfo.getInstance().loadStoredFlag(context);
        Logger.infoAlways(strings[8], strings[75] + uid + strings[60] + loginExtra + strings[71] + coreVersion + strings[55] + pushVersion + strings[69] + analyticsVersion + strings[74] + shareVersion + strings[57] + storedFlag);
        // The timing starts here, before the packet is built, and ends after LogPush, so the
        // recorded duration includes encoding as well as the round trip.
        long currentTimeMillis = System.currentTimeMillis();
        short loginFlag = ClientInfo.getInstance().getLoginFlag();
        Logger.debug(strings[8], strings[65] + uid + strings[70] + loginFlag);
        long requestId = CacheStore.getRequestId();
        long coreCode = coreVersion;
        long pushCode = pushVersion;
        long analyticsCode = analyticsVersion;
        long shareCode = shareVersion;
        OutputDataUtil outputDataUtil = new OutputDataUtil(20480);
        // Header bytes are written in this order: length placeholder, command 17, 1, request id, a
        // zero U32, uid, then 97, 0 and a zero U16.
        outputDataUtil.writeU16(0);
        outputDataUtil.writeU8(17);
        outputDataUtil.writeU8(1);
        outputDataUtil.writeU64(requestId);
        outputDataUtil.writeU32(0L);
        outputDataUtil.writeU64(uid);
        outputDataUtil.writeU8(97);
        outputDataUtil.writeU8(0);
        outputDataUtil.writeU16(0);
        // A digest of the stored password is sent, not the password itself.
        outputDataUtil.writeByteArrayincludeLength(password.getBytes());
        // Versions are written in the order push, analytics, share, core, which differs from the
        // order they are read above.
        outputDataUtil.writeU32(pushCode);
        outputDataUtil.writeU32(analyticsCode);
        outputDataUtil.writeU32(shareCode);
        outputDataUtil.writeU32(coreCode);
        outputDataUtil.writeByteArrayincludeLength(loginExtra.getBytes());
        outputDataUtil.writeU8(0);
        outputDataUtil.writeU8(loginFlag);
        outputDataUtil.writeU8(storedFlag);
        // Writes the final write position into the placeholder at offset 0, as in register.
        outputDataUtil.writeU16At(outputDataUtil.current(), 0);
        byte[] encoded = PacketEncoder.encode(outputDataUtil.toByteArray(), 1);
        int code;
        if (encoded != null && encoded.length > 0) {
            // LogPush both sends the packet and fills buffer with the reply that is decoded below.
            code = Protocol.LogPush(handle, buffer, encoded, 0);
            long currentTimeMillis2 = System.currentTimeMillis();
            int resultFlag;
            // 9999 is handled like 0, so the buffer is decoded either way.
            if (code != 0 && code != 9999) {
                resultFlag = 1;
                Logger.warnAlways(strings[8], strings[73] + code);
            } else {
                JResponse response = PacketDecoder.decode(buffer);
                LoginResponse loginResponse = null;
                if (response instanceof LoginResponse) {
                    loginResponse = (LoginResponse) response;
                }
                if (loginResponse == null) {
                    Logger.warnAlways(strings[8], strings[73] + code + strings[61]);
                    // Records the event with flag 1 and returns early, skipping the shared record
                    // call at the end.
                    StatsCollector.recordEvent(context, code, currentTimeMillis2 - currentTimeMillis, 1);
                    return -1;
                }
                Logger.debug(strings[8], loginResponse.toString());
                code = loginResponse.code;
                ResultRecorder.getInstance().setLoginCode(code);
                if (code == 0) {
                    int sid = loginResponse.getSid();
                    // Converts the server's seconds to milliseconds, so 1234 becomes 1234000.
                    long serverTime = loginResponse.getServerTime() * 1000L;
                    CacheStore.saveSid(sid);
                    CacheStore.saveServerTime(serverTime);
                    Logger.infoAlways(strings[8], strings[72] + sid + strings[59] + serverTime);
                    Logger.trace(strings[8], strings[64]);
                    try {
                        Bundle bundle = new Bundle();
                        JSONObject jSONObject = new JSONObject();
                        // The broadcast JSON carries both the server time and the local clock at
                        // the moment of sending.
                        jSONObject.put(strings[63], serverTime);
                        jSONObject.put(strings[68], System.currentTimeMillis());
                        bundle.putString(strings[62], jSONObject.toString());
                        DeviceHelper.sendInternalBroadcast(context, strings[66], bundle);
                        resultFlag = 0;
                    } catch (JSONException e) {
                        Logger.warn(strings[8], strings[56] + e.getMessage());
                        resultFlag = 0;
                    }
                } else if (code == 10000) {
                    Logger.warnAlways(strings[8], strings[58] + code);
                    resultFlag = 1;
                    code = -1;
                } else {
                    Logger.warnAlways(strings[8], strings[67] + ErrorCodes.getMessage(code));
                    // Any other server code is returned unchanged with flag 0.
                    resultFlag = 0;
                }
            }
            StatsCollector.recordEvent(context, code, currentTimeMillis2 - currentTimeMillis, resultFlag);
        } else {
            code = -1;
        }
        return code;
    }

    /**
     * Waits at most 3000 ms for the lookup thread and returns whatever it holds at that point.
     * join does not stop a thread that is still running. The result is null if the wait is
     * interrupted or anything throws.
     */
    private static InetAddress resolveHost(String host) {
        InetAddress inetAddress = null;
        HostResolveThread resolveThread = new HostResolveThread(host);
        try {
            resolveThread.start();
            resolveThread.join(3000L);
            inetAddress = resolveThread.getAddress();
        } catch (InterruptedException e) {
            Logger.error(strings[8], strings[37]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * Logs, then leaves the teardown to CacheStore.disconnect.
     */
    public static void disconnect() {
        Logger.debug(strings[8], strings[36]);
        CacheStore.disconnect();
    }

    /**
     * Called by handleErrorCode for codes 1005, 1006 and 1009; the reset itself is done by
     * CacheStore.resetState.
     */
    private static void resetState() {
        Logger.debug(strings[8], strings[14]);
        CacheStore.resetState();
    }
}
