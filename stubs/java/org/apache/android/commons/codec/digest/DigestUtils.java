/*
 * Stand-in for org.apache.android.commons.codec.digest.DigestUtils, the Android repackaging of
 * Apache commons-codec that the app was built with (not served by any registry). Only the members
 * the app calls; each hands on to org.apache.commons.codec.
 */
package org.apache.android.commons.codec.digest;

public class DigestUtils {

    public static String md5Hex(byte[] data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
