/*
 * Stand-in for org.apache.android.commons.codec.binary.StringUtils, the Android repackaging of
 * Apache commons-codec that the app was built with (not served by any registry). Only the members
 * the app calls; each hands on to org.apache.commons.codec.
 */
package org.apache.android.commons.codec.binary;

public class StringUtils {

    public static byte[] getBytesUtf8(String string) {
        return org.apache.commons.codec.binary.StringUtils.getBytesUtf8(string);
    }
}
