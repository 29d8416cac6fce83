/*
 * main prints the result of ByteUtils.intToByte for 300, and getSettingStrVal formats a value as a
 * string that has as many digits as limitCount, padded with leading zeros.
 */
package com.selrelix.selrelix.tools;

import com.selrelix.selrelix.tools.System.ByteUtils;

public class TestClass {

    public static void main(String[] args) {
        int val = 300;
        System.out.println("val 结果为：" + ByteUtils.intToByte(val));
    }

    private static String getSettingStrVal(int limitCount, int val) {
        int temp_val = val;


        StringBuilder sb = new StringBuilder();
        String settingC = String.valueOf(limitCount);
        int settingCount = settingC.length();
        // Highest place value for that digit count, e.g. 100 for a three-digit limit.
        int tempCount = (int) (Math.pow(10, settingCount - 1));
        System.out.println("settingCount 值为：" + settingCount);
        // Example: limitCount 100 and val 50; at 100, 50 % 100 equals 50 so "0" is added; at 10
        // the digit 5 is added and the remainder becomes 0; at 1, 0 % 1 equals 0 so "0" is added,
        // giving "050".
        for (int i = 0; i < settingCount; i++) {
            int restVal = temp_val % tempCount;
            if (restVal == temp_val) {
                // 该位为 0
                sb.append("0");
            } else {
                int showVal = temp_val / tempCount;
                sb.append(showVal);
                temp_val = restVal;
            }
            tempCount = tempCount / 10;
        }

        return sb.toString();
    }
}
