/*
 * Static conversions between ints, bytes, characters and hex text, used when building printer
 * commands. getStringAreaCode produces the byte sequence for label text: one byte for each ASCII
 * character and the GBK bytes for anything else. The hex helpers serve logging and parsing.
 */
package com.selrelix.selrelix.tools.System;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 字节与字符编码转换工具，供打印指令组包使用
 */
public class ByteUtils {

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * 取 int 的低 8 位，例如 300 得 44
     */
    public static byte intToByte(int val) {
        return (byte) (val & 0xFF);
    }

    /**
     * byte 转为 0..255 的无符号值
     */
    public static int byteToInt(byte b) {
        // Masking undoes sign extension: (byte) 0xC4 is -60 as a Java byte and comes back as 196.
        return b & 0xFF;
    }

    public static byte boolToByte(boolean b) {
        return (byte) (b ? 1 : 0);
    }

    /**
     * 单个 ASCII 字符的字节值，例如 "#" 得 0x23
     */
    public static byte singleStringGetByte(String str) {
        // The cast keeps only the low 8 bits of the first char, and an empty string throws.
        return (byte) str.charAt(0);
    }

    /**
     * 第一个字符的编码值，例如 "C" 得 67
     */
    public static int StringToAsc_single(String str) {
        return str.charAt(0);
    }

    /**
     * StringToAsc_single 的逆运算，例如 97 得 "a"
     */
    public static String AscToString(int asc) {
        return String.valueOf((char) asc);
    }

    /**
     * 统计字符 c 在字符串中出现的次数
     */
    public static int getCountInString(String str, char c) {
        int count = 0;
        for (char ch : str.toCharArray()) {
            if (ch == c) {
                count++;
            }
        }
        return count;
    }

    /**
     * 字节数组转十六进制文本（大写，无分隔），用于日志
     */
    public static String bytesToHexFun(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking first stops negative bytes from printing as FFFFFFxx. For example, {0x0A,
            // (byte) 0xFF} gives "0AFF".
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 十六进制文本转十进制，例如 "C4" 得 196
     */
    public static int radix16To10(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * 十六进制文本转 byte，例如 "C4" 得 (byte) 0xC4
     */
    public static byte radix16ToByte(String hex) {
        // Values above 0x7F wrap to negative bytes: "C4" parses to 196 and casts to -60.
        return (byte) Integer.parseInt(hex, 16);
    }

    /**
     * 打印机字符编码：ASCII 字符为一个字节，中文为两个 GBK（GB2312 机内码）字节
     */
    public static ArrayList<Byte> getStringAreaCode(String str) {
        ArrayList<Byte> bytes = new ArrayList<>();
        for (char c : str.toCharArray()) {
            // Chars below 0x80 have the same value in GBK, so they are written directly. For
            // example, "a你" becomes 0x61, 0xC4, 0xE3.
            if (c < 0x80) {
                bytes.add((byte) c);
            } else {
                for (byte b : String.valueOf(c).getBytes(GBK)) {
                    bytes.add(b);
                }
            }
        }
        return bytes;
    }
}
