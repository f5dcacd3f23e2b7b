/*
 * Wraps an Apache Commons Net FTPClient for one download session that FTPParam configures. Callers
 * run connect, config and login in that order; config and login do nothing unless the control
 * socket is open. A successful login sets the flag that isConnected combines with the socket
 * state. retrieveFile then copies one remote file into a stream the caller owns, and disconnect
 * logs out only after a successful login and clears that flag in every case.
 */
package com.cyrotia.cqfleet.util.ftp;

import com.cyrotia.cqfleet.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 一次 FTP 会话: connect → config → login → retrieveFile → disconnect.
 * connect/config/login 出错时只记录日志并断开, 之后 isConnected() 为 false.
 */
public class FTPConnect {

    private static final String TAG = "FTPConnect";
    /**
     * Milliseconds, used both as the connect timeout and as the data timeout.
     */
    private static final int TIMEOUT = 15000;

    private final FTPParam mParam;
    private final FTPClient mClient = new FTPClient();
    /**
     * Set only by a successful login and cleared by disconnect; isConnected needs this flag as
     * well as an open socket.
     */
    private boolean mLoggedIn;

    public FTPConnect(FTPParam param) {
        mParam = param;
    }

    public void connect() {
        try {
            // The timeout and the control encoding must be set before connect so that they apply
            // to this connection.
            mClient.setConnectTimeout(TIMEOUT);
            mClient.setControlEncoding(mParam.getEncoding());
            mClient.connect(mParam.getHost(), mParam.getPort());
            // Any reply outside the 2xx range after the socket opens means the server refused the
            // session, so the socket is closed at once.
            if (!FTPReply.isPositiveCompletion(mClient.getReplyCode())) {
                Log.e(TAG, "connect refused: " + mClient.getReplyString());
                disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "connect error", e);
            disconnect();
        }
    }

    /**
     * 被动模式, 二进制传输
     */
    public void config() {
        if (!mClient.isConnected()) {
            return;
        }
        // In passive mode the client opens each data connection to the server.
        mClient.enterLocalPassiveMode();
        mClient.setDataTimeout(java.time.Duration.ofMillis(TIMEOUT));
    }

    public void login() {
        if (!mClient.isConnected()) {
            return;
        }
        try {
            mLoggedIn = mClient.login(mParam.getUserName(), mParam.getPassword());
            if (!mLoggedIn) {
                Log.e(TAG, "login failed: " + mClient.getReplyString());
                disconnect();
                return;
            }
            // Binary type keeps file bytes unchanged in transfer, whereas the default ASCII type
            // may rewrite line endings.
            mClient.setFileType(FTP.BINARY_FILE_TYPE);
            String workDir = mParam.getWorkDir();
            if (workDir != null && !workDir.isEmpty()) {
                // The result of the directory change is not checked; if it does not succeed,
                // relative paths resolve from the login directory.
                mClient.changeWorkingDirectory(workDir);
            }
        } catch (IOException e) {
            Log.e(TAG, "login error", e);
            disconnect();
        }
    }

    /**
     * 已连接并已登录
     */
    public boolean isConnected() {
        return mLoggedIn && mClient.isConnected();
    }

    public void retrieveFile(String remotePath, OutputStream out) throws IOException {
        // retrieveFile reports a negative reply by returning false; this turns that into an
        // IOException carrying the server reply, so callers see a single failure path.
        if (!mClient.retrieveFile(remotePath, out)) {
            throw new IOException("retrieve " + remotePath + " failed: " + mClient.getReplyString());
        }
    }

    public void disconnect() {
        if (mClient.isConnected()) {
            try {
                // Logout is sent only after a successful login, and each step catches its own
                // error so the socket is still closed when logout fails.
                if (mLoggedIn) {
                    mClient.logout();
                }
            } catch (IOException e) {
                Log.e(TAG, "logout error", e);
            }
            try {
                mClient.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "disconnect error", e);
            }
        }
        // Cleared in every case, so isConnected reports false after any disconnect.
        mLoggedIn = false;
    }
}
