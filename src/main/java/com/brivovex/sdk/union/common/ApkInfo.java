/*
 * Reads the host app's package name and its manifest versionName, with the version falling back to
 * an empty string when it is missing or the lookup throws.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;

/**
 * 游戏包信息
 */
public class ApkInfo {

    public static String getApkVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }
}
