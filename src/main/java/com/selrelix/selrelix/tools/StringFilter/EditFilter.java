package com.selrelix.selrelix.tools.StringFilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 内容输入过滤：只保留打印机能打印的字符
 * （字母、数字、空格与常用 ASCII 标点、中文 4E00-9FA5、电气符号 E001-E059、↑ ↓ ①），
 * 有字符被去掉时回调 Conformity.onNonConformity
 */
public class EditFilter implements InputFilter {

    // 单个可打印字符，与打印前的内容检测使用同一字符集，另加上下标标记 ↑ ↓
    private static final String printableChar = "^[a-zA-Z0-9\\u4E00-\\u9FA5\\uE001-\\uE059\\u2191\\u2193\\u2460\\u0020\\u006a\\u0021\\u0022\\u0023\\u0024\\u0025\\u0026\\u0027\\u0028\\u0029\\u002a\\u002b\\u002c\\u002d\\u002e\\u002f\\u003a\\u003b\\u003c\\u003d\\u003e\\u003f\\u0040\\u005b\\u005c\\u005d\\u005e\\u005f\\u007b\\u007c\\u007d\\u007e]$";

    private Conformity conformity;

    public EditFilter(Conformity conformity) {
        this.conformity = conformity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean isDropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (RegularExpressionHelper.expressionCheck(printableChar, String.valueOf(c))) {
                sb.append(c);
            } else {
                isDropped = true;
            }
        }
        if (!isDropped) {
            return null; // 全部合法，保持原输入
        }
        if (conformity != null) {
            conformity.onNonConformity();
        }
        return sb.toString();
    }

    /**
     * 输入了不可打印字符时的回调
     */
    public interface Conformity {
        void onNonConformity();
    }
}
