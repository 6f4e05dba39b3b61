/*
 * Finds the first non-loopback IPv4 address across the network interfaces and classifies the
 * active connection as WIFI, MOBILE or NONE. Both methods swallow exceptions and fall back to an
 * empty string or NONE.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息
 */
public class IntenetUtil {

    /**
     * 本机IPv4地址，取不到时返回空串
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Interfaces are scanned in enumeration order and the first match wins, so
                    // with several active interfaces the result depends on that order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return WIFI / MOBILE / NONE
     */
    public static String getNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A connected network of any other type, such as ethernet, also ends up as NONE.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "MOBILE";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }
}
