/*
 * Parses a newline-separated host:port discovery response. parse takes the first line as the main
 * server, and parseExtra adds the later lines to the backup lists, so a full result needs both
 * calls. isInvalid checks only the main entry.
 */
package cn.jiguang.core.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现应答里的服务器：每行一个 host:port，第一行为主服务器，其余为备用
 */
public class ServerInfo {
    private String host;
    private int port;
    private final List<String> backupHosts = new ArrayList<String>();
    private final List<Integer> backupPorts = new ArrayList<Integer>();

    public void parse(String response) {
        // Splitting on newline leaves a carriage return at the end of CRLF lines; the per-line
        // trim removes it.
        String[] lines = response.trim().split("\n");
        String[] main = lines[0].trim().split(":");
        host = main[0];
        // s1:8000 gives host s1 and port 8000. A first line without a colon throws
        // ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
        port = Integer.parseInt(main[1]);
    }

    public void parseExtra(String response) {
        String[] lines = response.trim().split("\n");
        // Starts at 1 to skip the main line. Lines without exactly one colon are ignored, and
        // calling again appends duplicates.
        for (int i = 1; i < lines.length; i++) {
            String[] parts = lines[i].trim().split(":");
            if (parts.length == 2) {
                backupHosts.add(parts[0]);
                backupPorts.add(Integer.parseInt(parts[1]));
            }
        }
    }

    public boolean isInvalid() {
        // A null or empty host, or a port of 0 or less, is invalid, so this is true until parse
        // has succeeded.
        return host == null || host.length() == 0 || port <= 0;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public List<String> getBackupHosts() {
        return backupHosts;
    }

    public List<Integer> getBackupPorts() {
        return backupPorts;
    }
}
