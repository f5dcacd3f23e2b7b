/*
 * Stand-in for the MiPush SDK's MiPushCommandMessage: the result of a command (register,
 * set-alias) as the MiPush service hands it to PushMessageReceiver (Serializable: it travels in
 * the service's broadcast under PushMessageReceiver.KEY_COMMAND).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    /** 0 = success. */
    private long resultCode;
    private String reason;
    /** The command's results: the registration id of a register command. */
    private ArrayList<String> commandArguments = new ArrayList<>();

    public MiPushCommandMessage() {
    }

    public MiPushCommandMessage(String command, long resultCode, String reason) {
        this.command = command;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public MiPushCommandMessage(String command, long resultCode, String reason, List<String> commandArguments) {
        this(command, resultCode, reason);
        this.commandArguments = new ArrayList<>(commandArguments);
    }

    /**
     * Nothing in this stub returns commandArguments except toString, so a receiver cannot read the
     * registration id through a getter; the MiPush class offers getCommandArguments for that.
     */
    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + ", reason=" + reason
                + ", commandArguments=" + commandArguments + "}";
    }
}
