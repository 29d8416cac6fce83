/*
 * Wraps Pattern.matches, which compiles the pattern on every call and requires the whole text to
 * match.
 */
package com.selrelix.selrelix.tools.StringFilter;

import java.util.regex.Pattern;

/**
 * 正则检测
 */
public class RegularExpressionHelper {

    /**
     * text 整体是否匹配 regex
     */
    public static boolean expressionCheck(String regex, String text) {
        return Pattern.matches(regex, text);
    }
}
