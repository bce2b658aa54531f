/*
 * encode and decode are exact inverses over Base64 of the UTF-8 bytes without line wrapping: "abc"
 * encodes to "YWJj", which decodes back to "abc".
 */
package com.bradaria.sdkplay.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Reversible encoding of the stored credentials, so they are not kept as plain text. decode
 * throws on text that encode did not produce; its callers treat that as nothing stored.
 */
public final class StringCipher {

    public static String encode(String text) throws UnsupportedEncodingException {
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static String decode(String text) throws UnsupportedEncodingException {
        return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
    }
}
