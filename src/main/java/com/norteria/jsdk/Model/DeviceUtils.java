/*
 * Exposes the SDK level, Android version, device name, IMEI, local IP and device UUID from one
 * class. Each method only delegates to a union common or util class.
 */
package com.norteria.jsdk.Model;

import android.content.Context;

import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.util.IntenetUtil;

/**
 * 设备信息，均取自 union 的 common/util 类
 */
public class DeviceUtils {
    public static int getAndroidSDKInt() {
        return AndroidOSInfo.getAndroidSDKInt();
    }

    public static String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public static String getDeviceName() {
        return DeviceInfo.getDeviceName();
    }

    public static String getIMEI(Context context) {
        return AndroidOSInfo.getIMEI(context);
    }

    public static String getLocalIpAddress() {
        // Gives an empty string when no non-loopback IPv4 address is found.
        return IntenetUtil.getLocalIpAddress();
    }

    public static String getDeviceUUID(Context context) {
        return DeviceInfo.getInstance(context).getDeviceUUID();
    }
}
