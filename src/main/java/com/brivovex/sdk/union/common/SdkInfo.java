/*
 * Reads the YW_* meta-data entries from the app manifest into one shared instance. initSdk loads
 * the keys, signing strings and Toutiao settings, and the plain getters return those cached values
 * until initSdk or getAppKey(Context) reads them again. Missing entries become empty strings, or 0
 * for numbers, and the debug flag is kept in a static field. Orientation is not read from the
 * manifest: it defaults to sensor landscape and changes only through setOrientation.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中配置的YW_*参数
 */
public class SdkInfo {
    private static final String XML_APPKEY = "YW_APPKEY";
    private static final String XML_SIGNKEY = "YW_SIGNKEY";
    private static final String XML_PAYSIGN = "YW_PAYSIGN";
    private static final String XML_DEBUG = "YW_DEBUG";
    private static final String XML_YSDK_STATUS = "YW_YSDK_STATUS";
    private static final String XML_TOUTIAO_AID = "YW_TOUTIAO_AID";
    private static final String XML_TOUTIAO_NAME = "YW_TOUTIAO_NAME";

    private static SdkInfo instance = new SdkInfo();
    private static boolean debug = false;

    /**
     * Null until initSdk or getAppKey(Context) has run, so the no-argument getter returns null
     * before that.
     */
    private String appKey;
    private String jhSign;
    private String paySign;
    private int toutiaoAid;
    private String toutiaoName;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    public void initSdk(Context context) {
        appKey = getMetaString(context, XML_APPKEY);
        jhSign = getMetaString(context, XML_SIGNKEY);
        paySign = getMetaString(context, XML_PAYSIGN);
        toutiaoName = getMetaString(context, XML_TOUTIAO_NAME);
        toutiaoAid = getMetaInt(context, XML_TOUTIAO_AID);
        isDebugEnable(context);
    }

    /**
     * Returns the raw meta-data value of whatever type, or null when the key or the meta-data
     * bundle is absent or the package lookup throws.
     */
    private static Object getMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                return metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getMetaString(Context context, String key) {
        Object value = getMeta(context, key);
        // String.valueOf keeps numeric or boolean entries usable as text; for example, an integer
        // entry 12345 becomes "12345".
        return value == null ? "" : String.valueOf(value);
    }

    private static int getMetaInt(Context context, String key) {
        try {
            // A missing key yields an empty string, which fails to parse and so returns 0, the
            // same result as a non-numeric value.
            return Integer.parseInt(getMetaString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppKey(Context context) {
        appKey = getMetaString(context, XML_APPKEY);
        return appKey;
    }

    public String getJhSign() {
        return jhSign;
    }

    public String getPaySign() {
        return paySign;
    }

    public int getYsdkStatus(Context context) {
        return getMetaInt(context, XML_YSDK_STATUS);
    }

    public int getToutiaoAid() {
        return toutiaoAid;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public static boolean isDebugEnable(Context context) {
        // Boolean.parseBoolean accepts only "true", in any letter case, so a missing entry or any
        // other text turns debug off.
        debug = Boolean.parseBoolean(getMetaString(context, XML_DEBUG));
        return debug;
    }

    public static boolean getDebug() {
        return debug;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
