/*
 * Process-wide static holder for the current user id and access token.
 */
package com.norteria.jsdk.Model;

public class UserInfo {
    public static String userId;
    public static String accessToken;
}
