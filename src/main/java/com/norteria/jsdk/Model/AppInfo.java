/*
 * Reads configuration values from the application's manifest meta-data. Each value is cached in a
 * static field after its first lookup. Each getter returns the cached value when present;
 * otherwise it needs a non-null context to query the package manager. A null context returns null,
 * or 0 for the channel id, and caches nothing.
 */
package com.norteria.jsdk.Model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private static String XML_J_GAMEID = "J_GAME_ID";
    private static String XML_J_GAMESECRET = "J_GAME_SECRET";
    private static String XML_J_CHANNELID = "J_CHANNEL_ID";
    private static String XML_J_CHANNEL_GAMEID = "YW_APPKEY";

    /**
     * Process-wide caches shared by all callers; null, or 0 for channelId, means the value has not
     * been loaded yet.
     */
    private static String appId;

    private static String gameSecret;
    //渠道 id
    private static int channelId;
    //渠道方游戏 id
    private static String channelGameId;

    public static String getJGAMEID(Context context){
        try {
            if(appId != null){
                return appId;
            } else {
                if (context == null){
                    return null;
                }
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // String.valueOf turns a missing entry into the text "null". That text is then
                // cached as a non-null value and returned on later calls.
                appId = String.valueOf(info.metaData.get(XML_J_GAMEID));
                return appId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getJGAMESECRET(Context context){
        try {
            if(gameSecret != null){
                return gameSecret;
            } else {
                if (context == null){
                    return null;
                }
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                gameSecret = String.valueOf(info.metaData.get(XML_J_GAMESECRET));
                return gameSecret;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the cached id, or parses the meta-data value as an int. Any failure, including a
     * missing or non-numeric value, is caught and gives 1, while a null context gives 0. Since 0
     * means "not loaded", a stored id of 0 is looked up again on every call.
     */
    public static int getJCHANNEL(Context context){
        try {
         if(channelId != 0){
             return channelId;
         } else {
             if(context == null){
                 return 0;
             }
             ApplicationInfo info= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
             channelId = Integer.parseInt(String.valueOf(info.metaData.get(XML_J_CHANNELID)));
         }
         return channelId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 獲取渠道gameKey
     */
    public static String getGameId(Context context) {
        try {
            if(channelGameId != null){
                return channelGameId;
            }else {
                if (context == null) {
                    return null;
                }
                ApplicationInfo info= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                channelGameId = String.valueOf(info.metaData.get(XML_J_CHANNEL_GAMEID));
                return channelGameId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
