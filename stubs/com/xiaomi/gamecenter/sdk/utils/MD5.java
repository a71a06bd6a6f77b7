/* Stand-in for the Xiaomi game SDK's MD5 helper, which no registry serves. */
package com.xiaomi.gamecenter.sdk.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The lowercase hex MD5 of the bytes. */
    public static String a(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
