/*
 * Immutable holder of FTP connection settings that stores values exactly as passed and resolves
 * defaults only in the getters, so FTPConnect always receives a usable port and encoding.
 */
package com.cyrotia.cqfleet.util.ftp;

/**
 * FTP 连接参数
 */
public class FTPParam {

    public static final int DEFAULT_PORT = 21;
    public static final String DEFAULT_ENCODING = "UTF-8";

    private final String host;
    /**
     * Kept as text so that parsing and the fallback both happen in getPort.
     */
    private final String port;
    private final String userName;
    private final String password;
    private final String encoding;
    private final String workDir;

    /**
     * @param port     端口, 空或无效 (如 "-1") 时用 21
     * @param encoding 控制连接编码, 空时用 UTF-8
     * @param workDir  登录后进入的目录, 空时不切换
     */
    public FTPParam(String host, String port, String userName, String password, String encoding, String workDir) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.encoding = encoding;
        this.workDir = workDir;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        try {
            int value = Integer.parseInt(port);
            // Parsed on every call: "2121" gives 2121, while "0", "-1", "abc" or null all give
            // DEFAULT_PORT.
            return value > 0 ? value : DEFAULT_PORT;
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getEncoding() {
        return encoding == null || encoding.isEmpty() ? DEFAULT_ENCODING : encoding;
    }

    public String getWorkDir() {
        // Returned unchanged; FTPConnect skips the directory change when this is null or empty.
        return workDir;
    }
}
