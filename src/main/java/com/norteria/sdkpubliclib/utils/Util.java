/*
 * Holds a single global mutable flag that starts out true.
 */
package com.norteria.sdkpubliclib.utils;

public class Util {
    //应用宝是否首次登录
    public static boolean YYB_LOGIN_FIRST = true;
}
