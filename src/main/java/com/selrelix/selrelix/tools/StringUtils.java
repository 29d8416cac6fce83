/*
 * Counts characters by their UTF-16 code unit range. An empty string gives 0, and characters
 * outside the range, including other CJK blocks, are not counted.
 */
package com.selrelix.selrelix.tools;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 统计字符串中的中文字符（4E00 至 9FA5）个数
     */
    public static int getChineseCount(String str) {
        int count = 0;
        for (char c : str.toCharArray()) {
            if (c >= '\u4E00' && c <= '\u9FA5') {
                count++;
            }
        }
        return count;
    }
}
