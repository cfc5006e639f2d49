/*
 * Shared constants: request codes for payment and auth results, WeChat credentials filled in at
 * runtime, event-name strings, and two enums that pair a lowercase name with an int code.
 * getWhatByValue maps an int back to its MsgWhat.
 */
package com.evsanex.sdk.common;

public class Constants {
    /**
     * 异步通知请求码
     */
    public static final int ALI_SDK_PAY_FLAG = 1;

    /**
     * The four flags are distinct (1 to 4), so a single handler can tell the results apart.
     */
    public static final int ALI_SDK_AUTH_FLAG = 2;
    public static final int WX_SDK_PAY_FLAG = 3;
    public static final int WX_SDK_PAY_H5_FLAG = 4;

    /**
     * Not final and null until assigned at runtime.
     */
    public static String WX_SERIAL_NO;
    public static String WX_APP_ID;
    public static String WX_APP_SECRET;
    public static String USER_LOGIN_START = "user_login_start";
    public static String USER_LOGIN_FINISH = "user_login_finish";
    public static String REAL_NAME_VERIFICATION_START = "real_name_verification_start";

    public static String REAL_NAME_VERIFICATION_FINISH = "real_name_verification_finish";
    public static String TAPTAP_POP_COMMENT = "comment";
    public static String TAPTAP_POP_COMPLAIN="complain";
    public static String TAPTAP_POP_ClOSE = "close";


    /**
     * Linear scan over the seven codes. For example, 7 gives LOGIN_SIGN, while 0 or 8 give null,
     * so callers must check for null.
     */
    public static MsgWhat getWhatByValue(int value) {
        for (MsgWhat status : MsgWhat.values()) {
            if (status.getWhat() == value) {
                return status;
            }
        }
        return null;
    }

    /**
     * 消息常量枚举
     */
    public enum MsgWhat {
        SEND_SMS("send_sms", 1),
        LOGIN("login", 2),
        BIND_PHONE("bind_phone", 3),
        REAL_AUTH("real_auth", 4),
        GET_OPENID("get_openid", 5),
        BIND_GAME_ID("bind_game_id", 6),
        LOGIN_SIGN("login_sign", 7);

        /**
         * This field holds the lowercase label, such as "send_sms". Enum's name() method still
         * returns "SEND_SMS".
         */
        public String name;
        public int what;

        MsgWhat(String name, int what) {
            this.name = name;
            this.what = what;
        }

        public int getWhat() {
            return what;
        }
    }

    public enum AdType {
        /**
         * 激励视频
         */
        VIDEO("video", 1),
        /**
         * 全屏视频
         */
        FULLSCREEN("fullscreen", 2),
        /**
         * Banner广告
         */
        BANNER("banner", 3),
        /**
         * 信息流广告
         */
        NATIVE_EXPRESS("native_express", 4),
        /**
         * 插屏广告
         */
        INSERT("insert", 5),
        /**
         * 开屏广告
         */
        SPLASH("splash", 6),
        /**
         * 激励视频二次验证
         */
        REWARD_VERIFY("reward_verify", 7);
        public String name;
        public int index;

        AdType(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Codes run from 1 to 7 with no repeats; the name field here also differs from name().
         */
        public int getIndex() {
            return index;
        }
    }
}
