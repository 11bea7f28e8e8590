/*
 * Signs request strings with the config's app key.
 */
package com.talvalio.sdk.net;

import com.talvalio.sdk.config.Configurationer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * Appends sign = MD5 (hex) of the sorted string followed by the config's key.
     */
    public static String sign(String sortString) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (sortString + Configurationer.getInstance().getApp_key()).getBytes(StandardCharsets.UTF_8));
            // %032x pads with zeros, so the hex is always 32 characters. For example, "a=1&b=2"
            // becomes "a=1&b=2&sign=" followed by the MD5 of "a=1&b=2" plus the key.
            return sortString + "&sign=" + String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
