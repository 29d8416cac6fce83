/*
 * Collects app-wide constants: keys for local storage, request codes for activity results, Handler
 * message types, and limits on printed input.
 */
package com.selrelix.selrelix.tools;

/**
 * The request codes run from 0 to 7 and the Handler flags from 10000 to 10002, so the two ranges
 * never overlap. Android passes a request code back unchanged in onActivityResult, so a new code
 * must not reuse 0 to 7. All members are static final compile-time constants, which Java inlines
 * into the classes that use them, so those classes must be rebuilt after a value changes.
 */
public class AppConfig {

    /**
     * 操作本地存储，那么Key为first_open的值说明是第一次打开需要引导
     */
    public static final String local_storage_first_open = "first_open";

    /**
     * 操作本地存储，用作微信授权的openid
     */
    public static final String local_storage_wx_openid = "openid";

    /**
     * 操作本地存储，用来存放是否已经同意隐私协议
     */
    public static final String local_storage_agreement_consent = "agreement_consent";


    /**
     * 录像回调ActivityResult的requestCode
     */
    public static final int activity_resultid_record_video = 0;

    /**
     * 选择图片回调ActivityResult的requestCode
     */
    public static final int activity_resultid_select_pic = 1;

    /**
     * 二维码回调ActivityResult的requestCode
     */
    public static final int activity_resultid_scanz_code = 2;

    /**
     * 内容输入ActivityResult的requestCode
     */
    public static final int activity_resultid_contentInput = 3;

    /**
     * 输入打印流水号ActivityResult的requestCode
     */
    public static final int activity_resultid_orderInput = 4;

    /**
     * 打印设定ActivityResult的requestCode
     */
    public static final int activity_resultid_printSetting = 5;

    /**
     * 数字编辑ActivityResult的requestCode
     */
    public static final int activity_resultid_numberEdit = 6;

    /**
     * 打印浓度调试
     */
    public static final int activity_resultid_seekSelected = 7;

    /**
     * Handler消息类型Toast
     */
    public static final int handler_msg_toast_flag = 10000;

    /**
     * Handler消息类型显示转圈
     */
    public static final int handler_msg_show_circle_flag = 10001;

    /**
     * Handler消息类型取消转圈
     */
    public static final int handler_msg_hide_circle_flag = 10002;

    /**
     * 软件允许打印内容的最大字节（不能直接操作，需要换算）
     */
    public static final int maxInputByte = 50;

    /**
     * 允许条形码最长长度
     */
    public static final int maxCodeLength = 10000;

    /**
     * 允许打印内容的最大条目数
     */
    public static final int maxInputItemCount = 50;


}
