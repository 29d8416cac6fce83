/*
 * Applies character-range styling to a SpannableString: half-size bold text, superscript, bold and
 * underline. The String overloads wrap the text in a new SpannableString and return it, while the
 * SpannableString overloads change the given object in place. Ranges are start-inclusive,
 * end-exclusive character indices, and doSup builds on the same size-and-bold step that doSub
 * uses.
 */
package com.selrelix.selrelix.tools;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

public class SpannableUtils {


    /**
     * No subscript span is added; the range is only shrunk to half size and bolded, so it stays on
     * the baseline.
     */
    public static SpannableString doSub(String text, int start ,int end) {
        SpannableString spannableString = new SpannableString(text);
        changeSize(spannableString , start , end) ;
        return spannableString;
    }

    public static void doSub(SpannableString spannableString , int start , int end) {
        changeSize(spannableString , start , end);
    }

    public static SpannableString doSup(String text, int start , int end) {
        SpannableString spannableString = new SpannableString(text);
        doSup(spannableString , start , end ) ;
        return spannableString;
    }
    public static void doSup(SpannableString spannableString , int start , int end) {
        // Raises the range above the baseline before it is shrunk and bolded by changeSize.
        spannableString.setSpan(new SuperscriptSpan(), start , end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        changeSize(spannableString , start , end ) ;
    }

    /**
     * Example: for "H2O" with start 1 and end 2, only the "2" is drawn at 0.5 times the size and
     * in bold.
     */
    private static void changeSize(SpannableString spannableString , int start , int end) {
        spannableString.setSpan(new RelativeSizeSpan(0.5f) , start , end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE) ;
        setBold(spannableString , start , end ) ;
    }


    public static void setBold(SpannableString spannableString ,
                               int start , int end) {
        // Uses EXCLUSIVE_EXCLUSIVE, unlike the INCLUSIVE_EXCLUSIVE size and superscript spans.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD) , start , end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
    }

    /**
     * 设置下划线文字
     * @param text
     * @param start
     * @param end
     * @return
     */
    public static SpannableString setUnderline(String text, int start ,int end) {
        SpannableString spannableString = new SpannableString(text);
        setUnderline(spannableString , start , end) ;
        return spannableString;
    }

    /**
     * 设置下划线文字
     * @param spannableString
     * @param start
     * @param end
     */
    public static void setUnderline(SpannableString spannableString , int start , int end) {
        // Underlines the range [start, end) of the existing string without copying it.
        spannableString.setSpan(new UnderlineSpan(),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
