/*
 * Stores app settings in one private SharedPreferences file named by storage_name_app, with each
 * setting read and written under one of the string key constants. The generic saveVal overloads
 * take a Context, while the setting-specific getters and setters use ApplicationUtils.mContext,
 * which must already be set when they are called. Every write opens its own editor and calls
 * apply, so the new value is visible in memory at once and reaches disk in the background.
 * Defaults differ per key, and the two left-right print settings are stored as floats but
 * exchanged as ints.
 */
package com.selrelix.selrelix.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrelix.selrelix.pojo.DataConfig;

/**
 * 本地保存
 */
public class LocalStorageHelper {

    public static final String storage_name_app = "app_local_storage";

    public static final String storage_key_numOrderUseZero = "numOrderUseZero";

    /**
     * 第一次使用，初始化默认数据
     */
    public static final String storage_key_firstUse = "firstUse";

    /**
     * 工作空间
     */
    public static final String storage_key_workSpaceIndex = "workSpace";


    public static final String storage_key_bushIndex = "bush";

    public static final String storage_key_bushType = "bushType";

    public static final String storage_key_bushSetting = "bushSetting";

    public static final String storage_key_textStyleIndex = "textStyle";


    /**
     * 浓度
     */
    public static final String storage_key_concentrationIndex = "concentration";


    /**
     * 文字大小
     */
    public static final String storage_key_textSizeIndex = "textSize";


    /**
     * 文本位置
     */
    public static final String storage_key_textGravityIndex = "textGravity";


    /**
     * 设置发送数据间隔
     */
    public static final String storage_key_sendingInterval = "sendingInterval";

    /**
     * 设置表格多宽
     */
    public static final String storage_key_length = "length";

    /**
     * 设置缩放比例
     */
    public static final String storage_key_zoom = "zoom";

    /**
     * 设置裁切方式
     */
    public static final String storage_key_cutType = "cutType";

    /**
     * 设置打印方向
     */
    public static final String storage_key_printLeftRightSetting = "printLeftRightSetting";
    /**
     * 设置打印 320 打印方向
     */
    public static final String storage_key_printLeftRightSetting_320 = "printLeftRightSetting_320";

    public static final String storage_key_printUpDownSetting = "printUpDownSetting";

    /**
     * 设备类型
     */
    public static final String storage_key_deviceType = "deviceType";


    /**
     * 打印方向
     */
    public static final String storage_key_printOrientationIndex = "printOrientation";
    /**
     * 获取系统缓存
     *
     * @param context
     */
    public static SharedPreferences getStorage(Context context) {
        // Delegates to the named overload with the app's own file name, so all helpers below share
        // one preference file.
        return getStorage(context, storage_name_app);
    }

    public static SharedPreferences getStorage(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app; repeated calls with the same name
        // within the process return the same SharedPreferences object.
        return context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    /**
     * int 型保存
     *
     * @param context
     * @param key
     * @param val
     */
    public static void saveVal(Context context, String key, int val) {
        // apply updates the in-memory map immediately and writes to disk asynchronously, so a get
        // right after this call already sees the value.
        SharedPreferences.Editor editor = getStorage(context).edit();
        editor.putInt(key, val);
        editor.apply();
    }


    /**
     * float型保存
     *
     * @param context
     * @param key
     * @param val
     */
    public static void saveVal(Context context, String key, float val) {
        SharedPreferences.Editor editor = getStorage(context).edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    /**
     * String型保存
     *
     * @param context
     * @param key
     * @param val
     */
    public static void saveVal(Context context, String key, String val) {
        SharedPreferences.Editor editor = getStorage(context).edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Same edit, put and apply pattern as the other saveVal overloads, for booleans.
     */
    public static void saveVal(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = getStorage(context).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }


    /**
     *  保存打印设备类型
     *
     * @param type  0 as 280 and 1 as 320
     */
    public static void saveDeviceType(int type) {
        // Uses the static ApplicationUtils.mContext instead of a parameter, so it only works once
        // that field holds a Context.
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        editor.putInt(storage_key_deviceType, type);
        editor.apply();
    }

    /**
     * 0 as 280 ,1 as 320
     * @return
     */
    public static int getDeviceType() {
        // Returns 0 when the key was never saved, matching the 280 default.
        return getStorage(ApplicationUtils.mContext).getInt(storage_key_deviceType, 0);
    }

    public static boolean getIs280 () {
        // Only a stored 0 (or nothing stored) counts as 280; any other value, such as 1, returns
        // false.
        return getStorage(ApplicationUtils.mContext).getInt(storage_key_deviceType, 0) == 0 ;
    }

    public static void save_bushType(int type) {
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        editor.putInt(storage_key_bushType, type);
        editor.apply();
    }

    /**
     * 默认 1
     *
     * @return
     */
    public static int get_bushType() {
        // Falls back to 1 when nothing has been saved.
        return getStorage(ApplicationUtils.mContext).getInt(storage_key_bushType, 1);
    }

    public static void save_bush(int val) {
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        editor.putInt(storage_key_bushIndex, val);
        editor.apply();
    }

    /**
     * 默认 0
     *
     * @return
     */
    public static int get_bush() {
        // Falls back to 0 when nothing has been saved.
        return getStorage(ApplicationUtils.mContext).getInt(storage_key_bushIndex, 0);
    }

    public static void save_zoom(int val) {
        System.out.println("保存缩放比例 ：" + val);
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        editor.putInt(storage_key_zoom, val);
        editor.apply();
    }

    public static int get_zoom() {
        int zoomIndex = getStorage(ApplicationUtils.mContext).getInt(storage_key_zoom, 0);
        // Clamps a stored index to the last index of DataConfig.zoomList, e.g. stored 7 with a
        // list of 5 entries returns 4; negative stored values are not raised.
        zoomIndex = Math.min(zoomIndex, DataConfig.zoomList.size() - 1);
        return zoomIndex;
    }

    public static void save_cut(int val) {
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        editor.putInt(storage_key_cutType, val);
        editor.apply();
    }

    public static int get_cut() {
        // Falls back to 1 when nothing has been saved.
        return getStorage(ApplicationUtils.mContext).getInt(storage_key_cutType, 1);
    }

    public static void save_printLeftRightSetting(int val) {
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        // The int is widened and stored with putFloat, so this key must always be read with
        // getFloat; getInt on a float entry throws ClassCastException.
        editor.putFloat(storage_key_printLeftRightSetting, val);
        editor.apply();
    }

    public static int get_printLeftRightSetting() {
        // The cast truncates the stored float toward zero; 400 is returned when nothing is stored.
        return (int) getStorage(ApplicationUtils.mContext).getFloat(storage_key_printLeftRightSetting, 400f);
    }

    public static void save_printLeftRightSetting_320(int val) {
        SharedPreferences.Editor editor = getStorage(ApplicationUtils.mContext).edit();
        // Stored as a float like the non-320 setting, under its own key.
        editor.putFloat(storage_key_printLeftRightSetting_320, val);
        editor.apply();
    }

    public static int get_printLeftRightSetting_320() {
        try {
            // If the key holds a value of another type, getFloat throws ClassCastException, which
            // the catch turns into the 385 fallback.
            return (int) getStorage(ApplicationUtils.mContext).getFloat(storage_key_printLeftRightSetting_320, 385f);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading the preference threw.
        return 385;
    }

}
