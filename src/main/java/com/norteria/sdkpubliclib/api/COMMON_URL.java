/*
 * Collects the server endpoints, each built from the single HOST prefix when the class loads. The
 * fields are public, static and mutable, so a page URL replaced at run time is what every later
 * reader sees.
 */
package com.norteria.sdkpubliclib.api;

public class COMMON_URL {
    private static String HOST = "https://union.sdk-main.example/";

    public static String URL_INTERFACE = HOST + "sdk/init";//初始化
    public static String THIRD_SDK_STATUS = HOST + "sdk/thirdStatus";//第三方sdk状态，GET时后接 "/<appKey>"
    public static String EXIT_NOTICE = HOST + "sdk/exitNotice";//退出公告
    public static String SHOW_STATUS = HOST + "sdk/showStatus";//设备信息上报
    public static String ROLE_UPDATE = HOST + "role/update";//更新角色信息
    public static String LOG_REPORT = HOST + "log/report";//日志上报
    public static String BULLETIN = HOST + "sdk/bulletin";//公告
    public static String THIRD_MAP = HOST + "sdk/thirdMap";//第三方账号映射

    //页面地址，初始化成功后由服务器返回的地址替换
    public static String URL_LOGIN = HOST + "page/login";
    public static String URL_PAY = HOST + "page/pay";
    public static String URL_GIFT = HOST + "page/gift";
    public static String URL_NEWGAME = HOST + "page/newGame";
    public static String URL_USER_CNTER = HOST + "page/userCenter";
    public static String URL_CUSTOMER = HOST + "page/customer";

    //登录时设置
    public static String bindStatus;

    /**
     * Appends bind_status after ? or &, depending on whether the URL already has a query; for
     * example, .../page/userCenter with "1" gives .../page/userCenter?bind_status=1. If bindStatus
     * was never set, the text null is appended.
     */
    public static String getUserCenter() {
        String sep = URL_USER_CNTER.contains("?") ? "&" : "?";
        return URL_USER_CNTER + sep + "bind_status=" + bindStatus;
    }
}
