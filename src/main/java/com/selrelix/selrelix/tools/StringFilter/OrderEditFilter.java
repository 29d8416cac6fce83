/*
 * An InputFilter that keeps only the characters matching the pattern for its type, then trims what
 * is left so the field never exceeds its length limit. It returns null when the input is accepted
 * unchanged, which tells the framework to keep the original text.
 */
package com.selrelix.selrelix.tools.StringFilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 序号输入过滤
 * type 0：数字，最多 3 位；type 1：小写字母，1 位；type 2：大写字母，1 位
 */
public class OrderEditFilter implements InputFilter {

    private String charRegex;
    private int maxLength;

    public OrderEditFilter(int type) {
        switch (type) {
            case 1:
                charRegex = "^[a-z]$";
                maxLength = 1;
                break;
            case 2:
                charRegex = "^[A-Z]$";
                maxLength = 1;
                break;
            default:
                charRegex = "^[0-9]$";
                maxLength = 3;
                break;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean isChanged = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (RegularExpressionHelper.expressionCheck(charRegex, String.valueOf(c))) {
                sb.append(c);
            } else {
                isChanged = true;
            }
        }
        // 替换后的总长度不能超过上限
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep < 0) {
            keep = 0;
        }
        if (sb.length() > keep) {
            sb.setLength(keep);
            isChanged = true;
        }
        return isChanged ? sb.toString() : null;
    }
}
