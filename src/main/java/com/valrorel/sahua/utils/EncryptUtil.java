/*
 * Produces the lowercase hexadecimal MD5 digest of a string; SignPresenter.postEvent uses it with
 * PRIVATE_KEY to build its request signature.
 */
package com.valrorel.sahua.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    /**
     * 返回字符串的 MD5 十六进制串
     */
    public static String toMD5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed as that
            // charset's bytes.
            byte[] md5Byte = digest.digest(value.getBytes());
            // 把数组每一字节换成16进制连成md5字符串
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md5Byte.length; i++) {
                // 0xFF & widens the signed byte to 0..255, so -1 becomes "ff" rather than
                // "ffffffff". Values below 16 give a single digit, hence the padding zero, and 16
                // digest bytes always give 32 characters.
                String temp = Integer.toHexString(0xFF & md5Byte[i]);
                if (temp.length() < 2) {
                    sb.append(0);
                }
                sb.append(temp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If the platform has no MD5 provider, callers get null instead of an exception.
            return null;
        }
    }

    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
