/*
 * Gathers device identifiers for the SDK: a random UUID created once and kept in
 * SharedPreferences, the IMEI through AndroidOSInfo, manufacturer and model, the local IP through
 * IntenetUtil, and the wlan0 MAC address. One lazily created instance holds the application
 * context, so the stored UUID stays the same across calls and launches.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.brivovex.sdk.union.util.IntenetUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {
    private static final String SP_NAME = "NorteriaConfig";
    private static final String KEY_UUID = "device_uuid";

    private static DeviceInfo instance;
    private Context context;

    private DeviceInfo(Context context) {
        // Keeping the application context rather than the caller's activity stops the long-lived
        // instance from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * 首次生成UUID后保存，之后一直使用同一个
     */
    public String getDeviceUUID() {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        // An empty stored value means no UUID exists yet; the new one is saved with apply, which
        // writes asynchronously, and is returned at once.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public String getIMEI() {
        return AndroidOSInfo.getIMEI(context);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getLocalIpAddress() {
        return IntenetUtil.getLocalIpAddress();
    }

    public static String getMACAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0 is used, and if it reports no hardware address
                // the method returns empty without looking at other interfaces.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    // Each byte becomes two uppercase hex digits, joined by colons, so six bytes
                    // give a value shaped like 0A:1B:2C:3D:4E:5F.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
