package com.daldetec.maf.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as the decoders here (NO_WRAP) expect.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
