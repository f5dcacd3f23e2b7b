/*
 * Parses scanned text as a device code. matchResult runs one regex over the whole text and, on a
 * match, keeps the two captured parts for the getters.
 */
package com.cyrotia.cqfleet.com.google.zxing.client.android.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备二维码内容: 设备号与序列号两段, 以逗号、分号、竖线或换行分隔, 每段可带 "ID:" / "SN:" 之类的前缀,
 * 如 "ID:86451204,SN:A1B2C3" 或 "86451204;A1B2C3"
 */
public class DecodeResult {

    /**
     * The whole text must match, so a third segment fails. For "SN=X1 | 42", group 1 is "X1" and
     * group 2 is "42", with spaces allowed around the separator.
     */
    private static final Pattern DEVICE_CODE = Pattern.compile(
            "^\\s*(?:[A-Za-z]+\\s*[:=：]\\s*)?([A-Za-z0-9_-]+)\\s*[,;|，；\\n]\\s*(?:[A-Za-z]+\\s*[:=：]\\s*)?([A-Za-z0-9_-]+)\\s*$");

    private String deviceId;
    private String serialNumber;

    /**
     * @return 内容是否为设备二维码; 是则可取 getDeviceId() / getSerialNumber()
     */
    public boolean matchResult(String text) {
        if (text == null) {
            return false;
        }
        Matcher matcher = DEVICE_CODE.matcher(text);
        if (!matcher.matches()) {
            return false;
        }
        // The fields change only on a match; a failed call leaves the previous values in place.
        deviceId = matcher.group(1);
        serialNumber = matcher.group(2);
        return true;
    }

    /**
     * 设备号
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 序列号
     */
    public String getSerialNumber() {
        return serialNumber;
    }
}
