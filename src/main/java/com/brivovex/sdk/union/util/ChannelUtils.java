/*
 * Reads the JH_CHANNEL meta-data from the app's manifest as a string. It returns the caller's
 * default when the key is absent or the lookup throws.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 从AndroidManifest读取渠道号
 */
public class ChannelUtils {
    private static final String XML_CHANNEL = "JH_CHANNEL";

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also handles meta-data that the manifest parser stores as a number.
            if (info.metaData != null && info.metaData.get(XML_CHANNEL) != null) {
                return String.valueOf(info.metaData.get(XML_CHANNEL));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
