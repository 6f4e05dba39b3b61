/*
 * Holds the logged-in user's name, access token and uid as mutable fields, and builds the JSON
 * object handed to the game after a successful login.
 */
package com.brivovex.sdk.union.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息
 */
public class UserInfo {
    private String userName;
    private String realUserName;
    private String accessToken;
    private String uid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRealUserName(String realUserName) {
        this.realUserName = realUserName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 登录成功回调给游戏的数据
     */
    public static JSONObject makeLoginResponse(String uid, String userName, String sessionId) {
        // sessionId is sent under the key authorize_code; a null argument leaves its key out, and
        // a JSONException is only printed, so the caller always gets an object back.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("user_name", userName);
            json.put("authorize_code", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
