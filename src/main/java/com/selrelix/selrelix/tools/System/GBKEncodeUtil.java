/*
 * Derives three code forms of text from its GBK bytes. The national and location codes subtract a
 * fixed offset from each byte, and bytes below that offset pass through unchanged.
 */
package com.selrelix.selrelix.tools.System;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 中文编码换算：机内码（GBK）、国标码、区位码
 */
public class GBKEncodeUtil {

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * 机内码，十六进制大写，例如 "你" 得 "C4E3"，"a" 得 "61"
     */
    public static String getJineiMa(String str) {
        return ByteUtils.bytesToHexFun(str.getBytes(GBK));
    }

    /**
     * 国标码：机内码每个字节减 0x80，例如 "你" 得 "4463"
     */
    public static String getGBCode(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(GBK)) {
            int val = b & 0xFF;
            // Bytes below 0x80 belong to single-byte characters and keep their value, so "a" still
            // gives "61".
            if (val >= 0x80) {
                val -= 0x80;
            }
            sb.append(String.format(Locale.ROOT, "%02X", val));
        }
        return sb.toString();
    }

    /**
     * 区位码：机内码每个字节减 0xA0，区号、位号各两位十进制，例如 "你" 得 "3667"
     */
    public static String getLocationCode(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(GBK)) {
            int val = b & 0xFF;
            if (val >= 0xA0) {
                val -= 0xA0;
            }
            // %02d prints the decimal value of each offset byte: 0xC4 - 0xA0 = 36 and 0xE3 - 0xA0
            // = 67.
            sb.append(String.format(Locale.ROOT, "%02d", val));
        }
        return sb.toString();
    }
}
